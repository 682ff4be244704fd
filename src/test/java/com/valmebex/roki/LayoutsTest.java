/*
 * Checks the app's layouts three ways, working from built source text and compiled class files.
 * readSources gathers the built sources once. everyLayoutInflates inflates each app layout into a
 * bare AppCompatActivity and flags both failures and wrap_content plain Views.
 * everyBindingFindsItsViews runs each generated _ViewBinding constructor against the layout its
 * target's source names. everyLookedUpViewHasTheTypeItsCodeReads uses ASM to find id look-ups
 * followed by casts and checks the found view's class. Each test gathers failures in a sorted map
 * and asserts one report string equals "", so every failure shows at once.
 */
package com.valmebex.roki;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout the built code inflates inflates in the app's theme, and every built ButterKnife binding finds its views. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Built sources (src/main/java less not-built.txt, and stubs/) by class name. */
    private static final Map<String, String> SOURCES = new TreeMap<>();
    /**
     * Matches any R.layout.name in source text, including ones inside comments or strings.
     */
    private static final Pattern LAYOUT = Pattern.compile("R\\.layout\\.(\\w+)");

    @BeforeClass
    public static void readSources() throws Exception {
        FakeAndroidKeyStore.install();
        // Paths are relative to the working directory, and each line is compared with the full
        // path string, such as src/main/java/a/b/C.java.
        Set<String> notBuilt = new HashSet<>(Files.readAllLines(Paths.get("not-built.txt")));
        for (String root : new String[] {"src/main/java/", "stubs/"}) {
            try (Stream<Path> s = Files.walk(Paths.get(root))) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    String file = p.toString();
                    if (!file.matches(".*\\.(java|kt)") || notBuilt.contains(file)) continue;
                    // For example, src/main/java/a/b/C.java becomes key a.b.C; stubs/ is walked
                    // second, so a stub with the same class name replaces the main source.
                    SOURCES.put(file.substring(root.length(), file.lastIndexOf('.')).replace('/', '.'), Files.readString(p));
                }
            }
        }
    }

    /** Created only: a hosted page (FragmentContainerView) is added but makes its view when its host starts, after the
     * host has given it its arguments, as ActivityWebViewPage's hosts do. */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
    /**
     * Caches inflated layouts for one test instance, so the type check inflates each layout at
     * most once.
     */
    private final Map<String, View> roots = new HashMap<>();

    @Test
    public void everyLayoutInflates() throws Exception {
        Set<String> inflated = new HashSet<>();
        // Collects every layout name that any built source mentions, whether or not that code
        // runs.
        for (String source : SOURCES.values()) inflated.addAll(layouts(source));
        Map<String, String> failures = new TreeMap<>(), unused = new TreeMap<>();
        for (Field f : R.layout.class.getFields()) {
            // Skips layouts with no XML under src/main/res/layout, that is, ones from libraries.
            if (!Files.exists(Paths.get("src/main/res/layout", f.getName() + ".xml"))) continue; // a library's own
            try {
                String wrapping = wrappingPlainViews(inflate(f.getInt(null)));
                // A wrapping plain View fails the test even in a layout no built code names.
                if (!wrapping.isEmpty()) failures.put(f.getName(), "plain Views wrapping their content:" + wrapping);
            } catch (Throwable e) {
                (inflated.contains(f.getName()) ? failures : unused).put(f.getName(), cause(e));
            }
        }
        System.out.println("Failing layouts no built class names:\n" + report(unused));
        assertEquals("", report(failures));
    }

    @Test
    public void everyBindingFindsItsViews() throws Exception {
        Map<String, String> failures = new TreeMap<>();
        List<String> unknown = new ArrayList<>();
        for (String name : SOURCES.keySet()) {
            // Only generated ButterKnife classes; Class.forName below needs each one compiled.
            if (!name.endsWith("_ViewBinding")) continue;
            Constructor<?> ctor = null;
            for (Constructor<?> c : Class.forName(name).getConstructors()) {
                // Picks the (target, View) constructor; if there is none, ctor stays null and the
                // next line throws, failing the test.
                if (c.getParameterCount() == 2 && c.getParameterTypes()[1] == View.class) ctor = c;
            }
            Class<?> target = ctor.getParameterTypes()[0];
            String layout = null;
            // Walks up the superclass chain until some class's source names a layout; a class with
            // no source yields "", which gives null.
            for (Class<?> c = target; c != null && layout == null; c = c.getSuperclass()) {
                layout = boundLayout(SOURCES.getOrDefault(c.getName(), ""));
            }
            if (layout == null) {
                unknown.add(target.getSimpleName());
                continue;
            }
            try {
                // The binding constructor looks up its views at once, so a missing or wrongly
                // typed view throws here and is recorded with its layout.
                ctor.newInstance(allocate(target), inflate(R.layout.class.getField(layout).getInt(null)));
            } catch (Throwable e) {
                failures.put(target.getSimpleName(), layout + ": " + cause(e));
            }
        }
        System.out.println("Bindings whose layout the target's source does not name: " + unknown);
        assertEquals("", report(failures));
    }

    /**
     * Each view the built code gets by id and casts (findViewById<T>, a cast, a typed field or parameter, a synthetic
     * accessor, by lazy, a holder's getView<T>) is a T: in the layout the method named last when that holds the id,
     * else in one of the layouts of its class, its base and subclasses that hold it. Read from the compiled classes:
     * an R.id constant, a call (int) -> View, then a checkcast.
     */
    @Test
    public void everyLookedUpViewHasTheTypeItsCodeReads() throws Exception {
        // layoutNames maps resource values to names for app layouts only; ids covers every R.id
        // field.
        Map<Object, String> layoutNames = new HashMap<>(), ids = new HashMap<>();
        for (Field f : R.layout.class.getFields()) {
            if (Files.exists(Paths.get("src/main/res/layout", f.getName() + ".xml"))) layoutNames.put(f.getInt(null), f.getName());
        }
        for (Field f : R.id.class.getFields()) ids.put(f.getInt(null), f.getName());
        Map<String, Set<String>> layouts = new HashMap<>(), related = new HashMap<>();
        List<String[]> lookups = new ArrayList<>(); // class, id, type, layout its method named last
        Set<String> dirs = new HashSet<>();
        // Turns each built class into its package directory, for example a.b.C into
        // target/classes/a/b/.
        for (String name : SOURCES.keySet()) dirs.add("target/classes/" + name.substring(0, name.lastIndexOf('.') + 1).replace('.', '/'));
        for (String dir : dirs) {
            try (Stream<Path> s = Files.list(Paths.get(dir))) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    if (!p.toString().endsWith(".class")) continue;
                    ClassNode c = new ClassNode();
                    new ClassReader(Files.readAllBytes(p)).accept(c, ClassReader.SKIP_DEBUG);
                    // Inner classes, lambdas and holders are merged into their outer class, so
                    // they share its layouts.
                    String top = c.name.split("\\$")[0];
                    Set<String> mine = layouts.computeIfAbsent(top, k -> new HashSet<>());
                    // For a synthetic accessor class the path's fifth element is the layout name,
                    // for example kotlinx/android/synthetic/main/activity_x/... gives activity_x.
                    if (top.startsWith("kotlinx/android/synthetic/main/")) mine.add(top.split("/")[4]);
                    // Recorded both ways, so a look-up may match layouts of the superclass or of
                    // any direct subclass.
                    related.computeIfAbsent(top, k -> new HashSet<>()).add(c.superName);
                    related.computeIfAbsent(c.superName, k -> new HashSet<>()).add(top);
                    for (MethodNode m : c.methods) {
                        // Holds the most recent LDC constant and is not reset after a call, so it
                        // is taken as the id argument of the next (int) -> View call.
                        Object constant = null;
                        String last = null; // the layout this method named last
                        for (AbstractInsnNode i = m.instructions.getFirst(); i != null; i = i.getNext()) {
                            if (i instanceof LdcInsnNode) {
                                constant = ((LdcInsnNode) i).cst;
                                if (layoutNames.containsKey(constant)) mine.add(last = layoutNames.get(constant));
                            } else if (i instanceof MethodInsnNode && ((MethodInsnNode) i).desc.equals("(I)Landroid/view/View;")
                                    && ids.containsKey(constant)) {
                                AbstractInsnNode next = i.getNext(); // past Kotlin's null check of the result
                                // Skips pseudo-instructions (labels, line and frame nodes report
                                // opcode -1), DUP, string constants and Kotlin Intrinsics calls,
                                // which lie between the call and its cast.
                                while (next != null && (next.getOpcode() < 0 || next.getOpcode() == Opcodes.DUP
                                        || next instanceof LdcInsnNode && ((LdcInsnNode) next).cst instanceof String
                                        || next instanceof MethodInsnNode && ((MethodInsnNode) next).owner.equals("kotlin/jvm/internal/Intrinsics"))) {
                                    next = next.getNext();
                                }
                                // Look-ups whose result is not cast right away are not checked.
                                if (next != null && next.getOpcode() == Opcodes.CHECKCAST) {
                                    lookups.add(new String[] {top, ids.get(constant), ((TypeInsnNode) next).desc.replace('/', '.'), last});
                                }
                            }
                        }
                    }
                }
            }
        }
        Map<String, String> failures = new TreeMap<>();
        for (String[] l : lookups) {
            int id = R.id.class.getField(l[1]).getInt(null);
            Set<String> candidates = new HashSet<>(layouts.get(l[0]));
            // Only one level of relation is added: direct super- and subclasses, not grandparents.
            for (String r : related.getOrDefault(l[0], Set.of())) candidates.addAll(layouts.getOrDefault(r, Set.of()));
            // When the layout the method named last holds the id, only that layout is checked.
            if (l[3] != null && inflated(l[3]).findViewById(id) != null) candidates = Set.of(l[3]);
            Map<String, String> found = new TreeMap<>();
            boolean typed = false;
            for (String layout : candidates) {
                View v = inflated(layout).findViewById(id);
                if (v != null) found.put(layout, v.getClass().getName());
                // isInstance(null) is false, so a layout without the id never counts as typed.
                typed |= Class.forName(l[2]).isInstance(v);
            }
            // Fails only when some candidate holds the id and none holds it with the cast type; an
            // id found in no candidate passes.
            if (!typed && !found.isEmpty()) failures.put(l[0] + " " + l[1], l[2] + " wanted, found " + found);
        }
        System.out.println("Typed look-ups checked: " + lookups.size());
        assertEquals("", report(failures));
    }

    private View inflated(String layout) {
        return roots.computeIfAbsent(layout, k -> {
            try {
                return inflate(R.layout.class.getField(k).getInt(null));
            } catch (Throwable e) {
                return new FrameLayout(activity); // a layout that fails is everyLayoutInflates' to report
            }
        });
    }

    private View inflate(int id) {
        // Attaches into a fresh FrameLayout and returns that wrapper, so the layout's own root
        // gets FrameLayout parameters.
        return LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), true);
    }

    /** Views of class View itself sized wrap_content both ways: such a view takes all the space its parent offers. */
    private static String wrappingPlainViews(View v) {
        // The returned wrapper has no parent and so may have null params; the class test below
        // comes first, so params are never read for it.
        ViewGroup.LayoutParams p = v.getLayoutParams();
        String found = v.getClass() == View.class && p.width == p.height && p.width == ViewGroup.LayoutParams.WRAP_CONTENT
                ? " " + (v.getId() == View.NO_ID ? "(no id)" : v.getResources().getResourceEntryName(v.getId())) : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found += wrappingPlainViews(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    private static List<String> layouts(String source) {
        List<String> layouts = new ArrayList<>();
        Matcher m = LAYOUT.matcher(source);
        while (m.find()) layouts.add(m.group(1));
        return layouts;
    }

    /** The layout a class binds: the one its layout getter returns, else the last one it inflates before ButterKnife.bind. */
    private static String boundLayout(String source) {
        Matcher m = Pattern.compile("return\\s+R\\.layout\\.(\\w+)").matcher(source);
        // The first return R.layout.x anywhere in the source wins, even over a ButterKnife.bind
        // call.
        if (m.find()) return m.group(1);
        int bind = source.indexOf("ButterKnife.bind(");
        // With no bind call, indexOf gives -1, the substring is empty and the result is null.
        List<String> before = layouts(source.substring(0, Math.max(bind, 0)));
        return before.isEmpty() ? null : before.get(before.size() - 1);
    }

    /** An instance of type, or of a built subclass when it is abstract, made without running a constructor. */
    private static Object allocate(Class<?> type) throws Exception {
        // Matched on the simple name, so any source extending a class of that name counts; the
        // first match in sorted key order is used.
        Pattern sub = Pattern.compile("extends\\s+" + type.getSimpleName() + "\\b");
        for (Map.Entry<String, String> e : SOURCES.entrySet()) {
            if (Modifier.isAbstract(type.getModifiers()) && sub.matcher(e.getValue()).find()) {
                // Recurses, so an abstract subclass leads on to a concrete one further down.
                return allocate(Class.forName(e.getKey()));
            }
        }
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        // allocateInstance runs no constructor and no field initialisers, so the target's fields
        // start at their defaults.
        return ((sun.misc.Unsafe) f.get(null)).allocateInstance(type);
    }

    private static String cause(Throwable e) {
        String top = e.getMessage() != null ? e.getMessage() + " <- " : "";
        while (e.getCause() != null) e = e.getCause();
        // Gives the top message and the innermost cause, for example "X <-
        // java.lang.IllegalStateException: y".
        return top + e;
    }

    private static String report(Map<String, String> failures) {
        StringBuilder b = new StringBuilder();
        // One line per entry, in key order since callers pass a TreeMap; an empty map gives "",
        // which is what the tests assert.
        failures.forEach((k, v) -> b.append(k).append(" -> ").append(v).append('\n'));
        return b.toString();
    }
}
