package com.valmebex.roki;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout the built code inflates inflates in the app's theme, and every built ButterKnife binding finds its views. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Built sources (src/main/java less not-built.txt, and stubs/) by class name. */
    private static final Map<String, String> SOURCES = new TreeMap<>();
    private static final Pattern LAYOUT = Pattern.compile("R\\.layout\\.(\\w+)");

    @BeforeClass
    public static void readSources() throws Exception {
        FakeAndroidKeyStore.install();
        Set<String> notBuilt = new HashSet<>(Files.readAllLines(Paths.get("not-built.txt")));
        for (String root : new String[] {"src/main/java/", "stubs/"}) {
            try (Stream<Path> s = Files.walk(Paths.get(root))) {
                for (Path p : (Iterable<Path>) s::iterator) {
                    String file = p.toString();
                    if (!file.matches(".*\\.(java|kt)") || notBuilt.contains(file)) continue;
                    SOURCES.put(file.substring(root.length(), file.lastIndexOf('.')).replace('/', '.'), Files.readString(p));
                }
            }
        }
    }

    /** Created only: a hosted page (FragmentContainerView) is added but makes its view when its host starts, after the
     * host has given it its arguments, as ActivityWebViewPage's hosts do. */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();

    @Test
    public void everyLayoutInflates() throws Exception {
        Set<String> inflated = new HashSet<>();
        for (String source : SOURCES.values()) inflated.addAll(layouts(source));
        Map<String, String> failures = new TreeMap<>(), unused = new TreeMap<>();
        for (Field f : R.layout.class.getFields()) {
            if (!Files.exists(Paths.get("src/main/res/layout", f.getName() + ".xml"))) continue; // a library's own
            try {
                inflate(f.getInt(null));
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
            if (!name.endsWith("_ViewBinding")) continue;
            Constructor<?> ctor = null;
            for (Constructor<?> c : Class.forName(name).getConstructors()) {
                if (c.getParameterCount() == 2 && c.getParameterTypes()[1] == View.class) ctor = c;
            }
            Class<?> target = ctor.getParameterTypes()[0];
            String layout = null;
            for (Class<?> c = target; c != null && layout == null; c = c.getSuperclass()) {
                layout = boundLayout(SOURCES.getOrDefault(c.getName(), ""));
            }
            if (layout == null) {
                unknown.add(target.getSimpleName());
                continue;
            }
            try {
                ctor.newInstance(allocate(target), inflate(R.layout.class.getField(layout).getInt(null)));
            } catch (Throwable e) {
                failures.put(target.getSimpleName(), layout + ": " + cause(e));
            }
        }
        System.out.println("Bindings whose layout the target's source does not name: " + unknown);
        assertEquals("", report(failures));
    }

    private View inflate(int id) {
        return LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), true);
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
        if (m.find()) return m.group(1);
        int bind = source.indexOf("ButterKnife.bind(");
        List<String> before = layouts(source.substring(0, Math.max(bind, 0)));
        return before.isEmpty() ? null : before.get(before.size() - 1);
    }

    /** An instance of type, or of a built subclass when it is abstract, made without running a constructor. */
    private static Object allocate(Class<?> type) throws Exception {
        Pattern sub = Pattern.compile("extends\\s+" + type.getSimpleName() + "\\b");
        for (Map.Entry<String, String> e : SOURCES.entrySet()) {
            if (Modifier.isAbstract(type.getModifiers()) && sub.matcher(e.getValue()).find()) {
                return allocate(Class.forName(e.getKey()));
            }
        }
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return ((sun.misc.Unsafe) f.get(null)).allocateInstance(type);
    }

    private static String cause(Throwable e) {
        String top = e.getMessage() != null ? e.getMessage() + " <- " : "";
        while (e.getCause() != null) e = e.getCause();
        return top + e;
    }

    private static String report(Map<String, String> failures) {
        StringBuilder b = new StringBuilder();
        failures.forEach((k, v) -> b.append(k).append(" -> ").append(v).append('\n'));
        return b.toString();
    }
}
