#!/usr/bin/env python3
"""Build step run by Maven at generate-sources: jetifies the support-library AARs, unpacks every
AAR's classes onto target/classes, makes the resource APK and the R classes with Debian's aapt,
tells Robolectric where they are, and lays out target/src: src/main/java less not-built.txt, stubs/
and the R classes. Usage: android.py <basedir> <all-sources: true|false>"""
import os, re, shutil, subprocess, sys, zipfile, glob

base, all_sources = sys.argv[1], sys.argv[2] == "true"
T = os.path.join(base, "target")
AARS, AAR_OUT = os.path.join(T, "aars"), os.path.join(T, "aar")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
JETIFY = ("refresh-", "recyclerview-swipe", "library-1.2.0")  # support-library builds
EXTRA_R = ["com.lihang", "com.hjq.shape"]


def newer(out, *ins):
    return os.path.exists(out) and all(os.path.getmtime(out) >= os.path.getmtime(i) for i in ins)


def jetify(aars):
    todo = [a for a in aars if a.startswith(JETIFY) and not newer(os.path.join(T, "jetified", a), os.path.join(AARS, a))]
    if todo:
        os.makedirs(os.path.join(T, "jetified"), exist_ok=True)
        cp = os.pathsep.join(glob.glob(os.path.join(T, "jetifier", "*.jar")))
        args = [x for a in todo for x in (os.path.join(AARS, a), os.path.join(T, "jetified", a))]
        subprocess.run(["java", "-cp", cp, os.path.join(base, "scripts", "Jetify.java")] + args, check=True)
    return {a: os.path.join(T, "jetified" if a.startswith(JETIFY) else "aars", a) for a in aars}


def unpack(name, path):
    out = os.path.join(AAR_OUT, name[:-4])
    if newer(os.path.join(out, ".done"), path):
        return out
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(path) as z:
        z.extractall(out)
    if os.path.isdir(os.path.join(out, "res")):
        fix_res(os.path.join(out, "res"))
    open(os.path.join(out, ".done"), "w").close()
    return out


def classes(libs):
    """target/classes anew: every AAR's classes and nothing of an earlier compile."""
    out = os.path.join(T, "classes")
    shutil.rmtree(out, ignore_errors=True)
    for l in libs:
        for jar in [os.path.join(l, "classes.jar")] + glob.glob(os.path.join(l, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(out, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])


def fix_res(res):
    """Rewrites a copy of an AAR's res so that Debian's aapt (API 29) takes it."""
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    for f in files:
        if "/values" in f:
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2).strip()
    fractions = set()
    for f in files:
        s = open(f, encoding="utf-8").read()
        o = s
        s = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
        if "/values" in os.path.dirname(f):
            s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", s)
            s = re.sub(r"<id (name=\"[^\"]+\")\s*/>", r'<item type="id" \1/>', s)
            s = re.sub(r'<dimen (name="[^"]+")>(-?[\d.]+%)</dimen>', r'<item \1 type="fraction">\2</item>', s)
            fractions.update(re.findall(r'<item name="([^"]+)" type="fraction">', s))
            s = s.replace('name="android:lStar"', 'name="android_lStar"')
            s = re.sub(r'<attr (?=[^>]*name="android:)([^>]*?)\s*format="[^"]+"', r"<attr \1", s)
            def dedup(m):
                seen, out = set(), []
                for line in m.group(0).split("\n"):
                    a = re.search(r'<attr name="([^"]+)"\s*/>', line)
                    if a and a.group(1) in seen:
                        continue
                    if a:
                        seen.add(a.group(1))
                    out.append(line)
                return "\n".join(out)
            s = re.sub(r"<declare-styleable.*?</declare-styleable>", dedup, s, flags=re.S)
        else:
            s = s.replace('"@id/', '"@+id/')
        if s != o:
            open(f, "w", encoding="utf-8").write(s)
    for f in files:
        s = open(f, encoding="utf-8").read()
        t = re.sub(r"@dimen/([\w.]+)", lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), s)
        if t != s:
            open(f, "w", encoding="utf-8").write(t)


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)


def resources(libs):
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    gen, apk = os.path.join(T, "r"), os.path.join(T, "resources.ap_")
    res_dirs = [os.path.join(base, "src", "main", "res")] + [os.path.join(l, "res") for l in libs if os.path.isdir(os.path.join(l, "res"))]
    stamp = os.path.join(gen, ".done")
    inputs = [manifest] + [os.path.join(r, ".") for r in res_dirs]
    inputs += [p for p in glob.glob(os.path.join(res_dirs[0], "*", "*"))]
    if not newer(stamp, *inputs):
        shutil.rmtree(gen, ignore_errors=True)
        os.makedirs(gen)
        lstar = os.path.join(T, "lstar", "values")
        os.makedirs(lstar, exist_ok=True)
        open(os.path.join(lstar, "attrs.xml"), "w").write('<resources><attr name="android_lStar" format="float"/></resources>')
        cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
               "--extra-packages", ":".join(EXTRA_R), "-J", gen, "--output-text-symbols", gen, "-F", apk]
        for r in res_dirs + [os.path.dirname(lstar)]:
            cmd += ["-S", r]
        assets = os.path.join(base, "src", "main", "assets")
        if os.path.isdir(assets):
            cmd += ["-A", assets]
        subprocess.run(cmd, check=True)
        symbols = {}
        for line in open(os.path.join(gen, "R.txt"), encoding="utf-8"):
            kind, typ, name, value = line.rstrip("\n").split(" ", 3)
            symbols[(typ, name)] = (kind, value)
        for l in libs:
            rtxt = os.path.join(l, "R.txt")
            if not os.path.exists(rtxt) or not os.path.getsize(rtxt):
                continue
            pkg = package_of(os.path.join(l, "AndroidManifest.xml"))
            if pkg == "com.valmebex.roki" or os.path.exists(os.path.join(gen, *pkg.split("."), "R.java")):
                continue
            classes = {}
            for line in open(rtxt, encoding="utf-8"):
                kind, typ, name = line.split(" ", 3)[:3]
                if (typ, name) in symbols:
                    k, v = symbols[(typ, name)]
                    classes.setdefault(typ, []).append(f"    public static final {k} {name} = {v};")
            out = os.path.join(gen, *pkg.split("."))
            os.makedirs(out, exist_ok=True)
            with open(os.path.join(out, "R.java"), "w", encoding="utf-8") as w:
                w.write(f"package {pkg};\n\npublic final class R {{\n")
                for typ, fields in classes.items():
                    w.write(f"  public static final class {typ} {{\n" + "\n".join(fields) + "\n  }\n")
                w.write("}\n")
        open(stamp, "w").close()
    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as w:
        w.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\nandroid_custom_package=com.valmebex.roki\n")
    return gen


def sources(gen):
    src = os.path.join(T, "src")
    shutil.rmtree(src, ignore_errors=True)
    skip = set()
    if not all_sources:
        for line in open(os.path.join(base, "not-built.txt"), encoding="utf-8"):
            line = line.strip()
            if line and not line.startswith("#"):
                skip.add(line)
    for root in ("src/main/java", "stubs", os.path.relpath(gen, base)):
        top = os.path.join(base, root)
        for d, _, fs in os.walk(top):
            for f in fs:
                p = os.path.join(d, f)
                rel = os.path.relpath(p, base)
                if not f.endswith((".java", ".kt")) or rel in skip:
                    continue
                dst = os.path.join(src, os.path.relpath(p, top))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.link(p, dst)


aars = sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []
libs = [unpack(a, p) for a, p in jetify(aars).items()]
classes(libs)
sources(resources(libs))
