/*
 * A zero-argument function whose kind byte selects what it builds for a package part. Kind 0
 * returns a member scope for the part's binary class, built once per class and cached in the
 * runtime module's shared ConcurrentHashMap. Every other kind reads package metadata from the
 * class header. Both start from owner.binaryClass and give an empty result when it is null:
 * EmptyScopeView for kind 0, null otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class PackageFragmentLoader implements kotlin.jvm.functions.Function0 {
   public final byte kind;
   public final PackagePartData owner;

   public PackageFragmentLoader(PackagePartData owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      kotlin.a0 metadata = null;
      PackagePartData owner = this.owner;
      switch (kind) {
         case 0: {
            LazySoftValue binaryClassValue = owner.binaryClass;
            kotlin.reflect.h property = PackagePartData.properties[0];
            BinaryClass location = (BinaryClass) binaryClassValue.invoke();
            ScopeView scope;
            if (location != null) {
               Class jClass = location.jClass;
               LazySoftValue moduleValue = owner.runtimeModule;
               kotlin.reflect.h moduleProperty = ModuleDataHolder.properties[0];
               Object module = moduleValue.invoke();
               module.getClass();
               ResolverCache cache = ((RuntimeModule) module).cache;
               ResolverComponents components = (ResolverComponents) cache.components;
               ConcurrentHashMap scopes = (ConcurrentHashMap) cache.scopes;
               ClassRef classRef = ClassRefs.of(jClass);
               // Scopes are cached per ClassRef of the Java class, so later calls for the same
               // class reuse the stored scope.
               Object obj = scopes.get(classRef);
               if (obj == null) {
                  QualifiedName packageFq = ClassRefs.of(jClass).packageName;
                  ClassHeader classHeader = location.header;
                  HeaderKind headerKind = classHeader.kind;
                  HeaderKind multifile = HeaderKind.MULTIFILE_CLASS;
                  List parts;
                  // A multifile facade lists its parts' internal names in header data, and each
                  // part is looked up as a separate class; parts the finder cannot locate are
                  // dropped. Any other header takes its part list from i.d(location).
                  if (headerKind == multifile) {
                     String[] data = classHeader.data;
                     if (headerKind != multifile) {
                        data = null;
                     }

                     Iterable partNames;
                     if (data != null) {
                        partNames = kotlin.collections.f.u0(data);
                     } else {
                        partNames = null;
                     }

                     Iterable facadeParts = partNames == null ? kotlin.collections.i.g() : partNames;
                     ArrayList result = new ArrayList<>();
                     parts = result;
                     // Looks up the class file of each part of the multifile facade
                     for (String part : (Iterable<String>) facadeParts) {
                        InternalName internalName = InternalName.parse(part);
                        // Turns the slash-separated internal name into a dotted qualified name,
                        // then splits it into the parent package and the short name.
                        QualifiedName partFq = new QualifiedName(internalName.value.replace('/', '.'));
                        QualifiedName parentFq = partFq.parent();
                        ContextRef shortName = partFq.raw.shortName();
                        shortName.getClass();
                        QualifiedName root = QualifiedName.ROOT;
                        RawQualifiedName topLevel = NameUtils.topLevel(shortName).raw;
                        topLevel.isRoot();
                        ClassFinder finder = (ClassFinder) cache.classFinder;
                        components.config().settings.getClass();
                        VersionInfo.current.getClass();
                        String className = kotlin.text.k.W1(topLevel.value, '.', '$');
                        // For a part in the root package the class name stays unqualified;
                        // otherwise the parent package and a dot are prefixed.
                        if (!parentFq.raw.isRoot()) {
                           className = parentFq + "." + className;
                        }

                        FindResult found = finder.find(className);
                        BinaryClass partClass;
                        if (found != null) {
                           partClass = (BinaryClass) found.value;
                        } else {
                           partClass = null;
                        }

                        if (partClass != null) {
                           result.add(partClass);
                        }
                     }
                  } else {
                     parts = kotlin.collections.i.d(location);
                  }

                  PackageStub packageStub = new PackageStub(components.config().module, packageFq, (byte) 0);
                  ArrayList partScopes = new ArrayList<>();
                  Iterator iterator = parts.iterator();
                  while (iterator.hasNext()) {
                     // Each part becomes a scope under one PackageStub for the configured module
                     // and this package; parts for which createScope returns null are left out.
                     Scope partScope = components.createScope(packageStub, (BinaryClass) iterator.next());
                     if (partScope != null) {
                        partScopes.add(partScope);
                     }
                  }

                  List scopeList = kotlin.collections.i.d0(partScopes);
                  // The label combines the package name and the binary class's string form.
                  ScopeView created = ScopeFactory.chained("package " + packageFq + " (" + location + ")", scopeList);
                  // putIfAbsent settles concurrent builds of the same class: if another thread
                  // stored a scope first, that scope is returned and the one just built is
                  // discarded.
                  obj = scopes.putIfAbsent(classRef, created);
                  if (obj == null) {
                     obj = created;
                  }
               }

               obj.getClass();
               scope = (ScopeView) obj;
            } else {
               scope = EmptyScopeView.INSTANCE;
            }

            return scope;
         }
         default: {
            LazySoftValue binaryClassValue = owner.binaryClass;
            kotlin.reflect.h property = PackagePartData.properties[0];
            BinaryClass location = (BinaryClass) binaryClassValue.invoke();
            if (location != null) {
               ClassHeader classHeader = location.header;
               String[] data = classHeader.data;
               String[] strings = classHeader.strings;
               // Metadata is read only when the header has both data and strings; otherwise null
               // is returned.
               if (data != null && strings != null) {
                  kotlin.r pair = ProtoReader.readPackage(data, strings);
                  StringTable table = (StringTable) pair.a();
                  PackageProto proto = (PackageProto) pair.b();
                  // The result carries the string table, the package proto and the header version.
                  metadata = new kotlin.a0<>(table, proto, classHeader.version);
               }
            }

            return metadata;
         }
      }
   }
}
