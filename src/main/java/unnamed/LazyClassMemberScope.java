/*
 * Serves the members of one class: the functions, properties and type aliases from its proto data,
 * plus whatever its supertypes and an additional-member source add. The constructor hands these
 * lists to MemberScopeBase and prepares two lazy values, allDescriptors and supertypes, backed by
 * the owner's storage and ScopeTask. Name lookups run checkArguments and then defer to the base
 * class. The compute and getExtra overrides merge supertype members through the override
 * validator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class LazyClassMemberScope extends MemberScopeBase {
   public final ClassScopeOwner owner;
   public final ClassProtoData classProto;
   public final LazyValue allDescriptors;
   public final LazyValue supertypes;

   public LazyClassMemberScope(ClassScopeOwner owner, ClassProtoData classProto) {
      super(owner.context, requireNonNull(owner.proto.functions), requireNonNull(owner.proto.properties),
            requireNonNull(owner.proto.typeAliases),
            new ListSupplier(toNames(owner.context.nameTable, requireNonNull(owner.proto.nameIds)), (byte) 0));
      this.owner = owner;
      ScopeComponents components = owner.context.components;
      this.classProto = classProto;
      Storage storage = components.storage;
      ScopeTask descriptorsTask = new ScopeTask(this, (byte) 0);
      // Only null-checks storage before it backs the lazy value.
      storage.getClass();
      this.allDescriptors = new LazyValue(storage, descriptorsTask);
      storage = components.storage;
      ScopeTask supertypesTask = new ScopeTask(this, (byte) 1);
      storage.getClass();
      this.supertypes = new LazyValue(storage, supertypesTask);
   }

   private static <T> T requireNonNull(T value) {
      // getClass throws NullPointerException on null, so the value is returned only when present.
      value.getClass();
      return value;
   }

   /**
    * Converts each index to a name through the name table, keeping the order of indexes.
    */
   private static List toNames(NameTable nameTable, Iterable indexes) {
      ArrayList names = new ArrayList<>(kotlin.collections.i.p0(indexes));

      for (Number index : (Iterable<Number>) indexes) {
         names.add(NameUtils.nameAt(nameTable, index.intValue()));
      }

      return names;
   }

   @Override
   public final Collection getContributedFunctions(ContextRef name, LookupSource location) {
      name.getClass();
      this.checkArguments(name, location);
      return super.getContributedFunctions(name, location);
   }

   @Override
   public final Collection getContributedDescriptors(KindFilter kindFilter, kotlin.jvm.functions.b nameFilter) {
      kindFilter.getClass();
      // Ignores both filters beyond the null check on kindFilter and returns the whole collection
      // from the lazy value.
      return (Collection) this.allDescriptors.invoke();
   }

   @Override
   public final Classifier getContributedClassifier(ContextRef name, LookupSource location) {
      name.getClass();
      location.getClass();
      this.checkArguments(name, location);
      // A classifier from the owner's entry index, when there is one and it resolves the name,
      // wins over the base class lookup.
      EntryIndex entryIndex = this.owner.entryIndex;
      if (entryIndex != null) {
         ScopeInfo it = (ScopeInfo) ((MemoFunction) entryIndex.lookup).invoke(name);
         if (it != null) {
            return it;
         }
      }

      return super.getContributedClassifier(name, location);
   }

   @Override
   public final Collection getContributedVariables(ContextRef name, LookupSource location) {
      name.getClass();
      this.checkArguments(name, location);
      return super.getContributedVariables(name, location);
   }

   @Override
   public final void addExtraClassifiers(ArrayList descriptors, kotlin.jvm.functions.b nameFilter) {
      EntryIndex entryIndex = this.owner.entryIndex;
      List found;
      if (entryIndex != null) {
         // The keys come from a LinkedHashMap, so classifiers are added in the map's insertion
         // order; names that resolve to null are skipped.
         Iterable names = (Iterable) ((LinkedHashMap) entryIndex.names).keySet();
         ArrayList destination = new ArrayList<>();
         found = destination;

         for (ContextRef it : (Iterable<ContextRef>) names) {
            it.getClass();
            ScopeInfo info = (ScopeInfo) ((MemoFunction) entryIndex.lookup).invoke(it);
            if (info != null) {
               destination.add(info);
            }
         }
      } else {
         found = null;
      }

      descriptors.addAll(found == null ? kotlin.collections.i.g() : found);
   }

   /**
    * Collects same-name functions from every supertype with FOR_ALREADY_TRACKED and appends
    * functions from the additional-member source. The validator then resolves overrides, and its
    * collector adds results into functions.
    */
   @Override
   public final void computeExtraFunctions(ContextRef name, ArrayList functions) {
      ArrayList functionsFromSupertypes = new ArrayList<>();

      for (Supertype it : (Collection<Supertype>) this.supertypes.invoke()) {
         functionsFromSupertypes.addAll(it.getMemberScope().getContributedFunctions(name, LookupSource.FOR_ALREADY_TRACKED));
      }

      ScopeContext context = this.context;
      functions.addAll(context.components.additionalMembers.getFunctions(name, this.owner));
      // The copy is taken after the additional members are appended, and it keeps the list the
      // validator reads apart from the list its collector adds to.
      ArrayList current = new ArrayList<>(functions);
      ScopeValidator validator = ((OverrideConfig) context.components.overrideConfig).validator;
      ListCollector collector = new ListCollector(functions, (byte) 0);
      validator.resolveOverrides(name, functionsFromSupertypes, current, this.owner, collector);
   }

   /**
    * Same flow as computeExtraFunctions, but without additional members.
    */
   @Override
   public final void computeExtraVariables(ContextRef name, ArrayList variables) {
      ArrayList variablesFromSupertypes = new ArrayList<>();

      for (Supertype it : (Collection<Supertype>) this.supertypes.invoke()) {
         variablesFromSupertypes.addAll(it.getMemberScope().getContributedVariables(name, LookupSource.FOR_ALREADY_TRACKED));
      }

      ArrayList current = new ArrayList<>(variables);
      ScopeValidator validator = ((OverrideConfig) this.context.components.overrideConfig).validator;
      ListCollector collector = new ListCollector(variables, (byte) 0);
      validator.resolveOverrides(name, variablesFromSupertypes, current, this.owner, collector);
   }

   @Override
   public final ClassRef createClassRef(ContextRef name) {
      name.getClass();
      return this.owner.classRefs.classRefOf(name);
   }

   @Override
   public final Set getExtraClassifierNames() {
      Iterable types = this.owner.supertypeSource.getSupertypes();
      // A LinkedHashSet drops names repeated across supertypes and keeps first-seen order.
      LinkedHashSet names = new LinkedHashSet<>();

      for (Supertype it : (Iterable<Supertype>) types) {
         Iterable classifierNames = (Iterable) it.getMemberScope().getClassifierNames();
         // Unknown classifier names in any supertype make the whole set unknown
         if (classifierNames == null) {
            return null;
         }

         kotlin.collections.i.k0(names, classifierNames);
      }

      return names;
   }

   @Override
   public final Set getExtraFunctionNames() {
      ClassScopeOwner owner = this.owner;
      Iterable types = owner.supertypeSource.getSupertypes();
      LinkedHashSet names = new LinkedHashSet<>();

      for (Supertype it : (Iterable<Supertype>) types) {
         kotlin.collections.i.k0(names, (Iterable) it.getMemberScope().getFunctionNames());
      }

      // Function names also include the additional-member source's names for this owner, matching
      // computeExtraFunctions.
      names.addAll(this.context.components.additionalMembers.getFunctionNames(owner));
      return names;
   }

   @Override
   public final Set getExtraVariableNames() {
      Iterable types = this.owner.supertypeSource.getSupertypes();
      LinkedHashSet names = new LinkedHashSet<>();

      for (Supertype it : (Iterable<Supertype>) types) {
         kotlin.collections.i.k0(names, (Iterable) it.getMemberScope().getVariableNames());
      }

      return names;
   }

   @Override
   public final boolean isFunctionAvailable(FunctionDecl function) {
      return this.context.components.functionFilter.isAvailable(this.owner, function);
   }

   /**
    * Only null-checks its arguments, platformSettings and owner; it has no other effect.
    */
   public final void checkArguments(ContextRef name, LookupSource location) {
      name.getClass();
      location.getClass();
      this.context.components.platformSettings.getClass();
      this.owner.getClass();
   }
}
