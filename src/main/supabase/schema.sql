-- Daily's Supabase project: the tables, row-level security, storage buckets and functions that
-- data/DailyRepository.kt uses. Apply once to a new project (SQL editor or a migration).

create table public.profiles (
  id uuid primary key references auth.users (id) on delete cascade,
  username text not null unique,             -- trimmed, lower-case, without "@"
  display_name text not null default '',
  avatar_url text,
  widget_mode text not null default 'slideshow', -- slideshow, pinned or takeover
  widget_pinned_post_id uuid,
  widget_pinned_by_name text,
  widget_takeover_pins jsonb not null default '[]', -- [{post_id, pinner_id, pinner_name, pinned_at}]
  created_at timestamptz not null default now()
);

-- Each side keeps its own close-friend flag, category and proposed (pending) category.
create table public.friendships (
  id uuid primary key default gen_random_uuid(),
  requester_id uuid not null references public.profiles (id) on delete cascade,
  addressee_id uuid not null references public.profiles (id) on delete cascade,
  status text not null default 'pending',    -- pending or accepted
  is_close_friend_by_requester boolean not null default false,
  is_close_friend_by_addressee boolean not null default false,
  category_by_requester text,
  category_by_addressee text,
  pending_category_by_requester text,
  pending_category_by_addressee text,
  created_at timestamptz not null default now()
);
-- One friendship per pair, whoever asked.
create unique index friendships_pair_key on public.friendships
  (least(requester_id, addressee_id), greatest(requester_id, addressee_id));

create table public.blocked_users (
  id uuid primary key default gen_random_uuid(),
  blocker_id uuid not null references public.profiles (id) on delete cascade,
  blocked_id uuid not null references public.profiles (id) on delete cascade,
  created_at timestamptz not null default now(),
  unique (blocker_id, blocked_id)
);

create table public.dailies (
  id uuid primary key default gen_random_uuid(),
  user_id uuid not null references public.profiles (id) on delete cascade,
  image_path text not null,                  -- object path in the dailies bucket: <user_id>/<uuid>.jpg
  caption text,
  audience_type text not null default 'all', -- all, close_friends, custom:<id>,<id> or a category
  created_at timestamptz not null default now()
);

create table public.reactions (
  id uuid primary key default gen_random_uuid(),
  daily_id uuid not null references public.dailies (id) on delete cascade,
  sender_id uuid not null references public.profiles (id) on delete cascade,
  emoji text not null,
  created_at timestamptz not null default now(),
  unique (daily_id, sender_id)
);

create table public.fcm_tokens (
  token text primary key,
  user_id uuid not null references public.profiles (id) on delete cascade,
  platform text,
  updated_at timestamptz not null default now()
);

-- Row-level security: signed-in users read profiles, dailies and reactions; the rest only its parties.
alter table public.profiles enable row level security;
alter table public.friendships enable row level security;
alter table public.blocked_users enable row level security;
alter table public.dailies enable row level security;
alter table public.reactions enable row level security;
alter table public.fcm_tokens enable row level security;

create policy profiles_read on public.profiles for select to authenticated using (true);
create policy profiles_own on public.profiles for all to authenticated
  using (id = auth.uid()) with check (id = auth.uid());

create policy friendships_read on public.friendships for select to authenticated
  using (auth.uid() in (requester_id, addressee_id));
create policy friendships_ask on public.friendships for insert to authenticated
  with check (requester_id = auth.uid());
create policy friendships_change on public.friendships for update to authenticated
  using (auth.uid() in (requester_id, addressee_id)) with check (auth.uid() in (requester_id, addressee_id));
create policy friendships_end on public.friendships for delete to authenticated
  using (auth.uid() in (requester_id, addressee_id));

create policy blocked_read on public.blocked_users for select to authenticated
  using (auth.uid() in (blocker_id, blocked_id));
create policy blocked_own on public.blocked_users for all to authenticated
  using (blocker_id = auth.uid()) with check (blocker_id = auth.uid());

create policy dailies_read on public.dailies for select to authenticated using (true);
create policy dailies_own on public.dailies for all to authenticated
  using (user_id = auth.uid()) with check (user_id = auth.uid());

create policy reactions_read on public.reactions for select to authenticated using (true);
create policy reactions_own on public.reactions for all to authenticated
  using (sender_id = auth.uid()) with check (sender_id = auth.uid());

create policy fcm_tokens_own on public.fcm_tokens for all to authenticated
  using (user_id = auth.uid()) with check (user_id = auth.uid());

-- Storage: daily photos are private (read through signed URLs), avatars public. Each user writes
-- only under the folder named by their id.
insert into storage.buckets (id, name, public) values ('dailies', 'dailies', false), ('avatars', 'avatars', true);

create policy objects_read on storage.objects for select to authenticated
  using (bucket_id in ('dailies', 'avatars'));
create policy objects_insert on storage.objects for insert to authenticated
  with check (bucket_id in ('dailies', 'avatars') and (storage.foldername(name))[1] = auth.uid()::text);
create policy objects_update on storage.objects for update to authenticated
  using (bucket_id in ('dailies', 'avatars') and (storage.foldername(name))[1] = auth.uid()::text);
create policy objects_delete on storage.objects for delete to authenticated
  using (bucket_id in ('dailies', 'avatars') and (storage.foldername(name))[1] = auth.uid()::text);

-- Deletes the caller's account; every row of theirs goes with it through the cascades. The app
-- deletes their storage objects first.
create function public.delete_account() returns void
language sql security definer set search_path = '' as $$
  delete from auth.users where id = auth.uid();
$$;

-- Adds the caller's post to an accepted friend's takeover pins, if that friend's widget is in
-- takeover mode. Returns {ok, message}.
create function public.pin_post_to_friend(friend_id uuid, post_id uuid, pinner_name text) returns jsonb
language plpgsql security definer set search_path = '' as $$
begin
  if not exists (
    select 1 from public.friendships f
    where f.status = 'accepted'
      and least(f.requester_id, f.addressee_id) = least(auth.uid(), pin_post_to_friend.friend_id)
      and greatest(f.requester_id, f.addressee_id) = greatest(auth.uid(), pin_post_to_friend.friend_id)
  ) then
    return jsonb_build_object('ok', false, 'message', 'Not friends');
  end if;
  if not exists (select 1 from public.dailies d where d.id = pin_post_to_friend.post_id and d.user_id = auth.uid()) then
    return jsonb_build_object('ok', false, 'message', 'Post not found');
  end if;
  update public.profiles p
     set widget_takeover_pins = p.widget_takeover_pins || jsonb_build_array(jsonb_build_object(
           'post_id', pin_post_to_friend.post_id, 'pinner_id', auth.uid(),
           'pinner_name', pin_post_to_friend.pinner_name, 'pinned_at', now()))
   where p.id = pin_post_to_friend.friend_id and p.widget_mode = 'takeover';
  if not found then
    return jsonb_build_object('ok', false, 'message', 'Friend''s widget is not in Takeover mode');
  end if;
  return jsonb_build_object('ok', true, 'message', 'Pinned');
end;
$$;
