#!/usr/bin/env python3
"""genres.py: writes the app's missing resources and its manifest from what the code uses.

Usage:  python3 /work/tools/genres.py [--base /work/main] [--check]
  Run it after target/aar/*/res exist (the build's generate-sources step makes them): names the libraries
  define are left to them. --check also runs Debian's aapt over app + library res (R.java into /tmp/rgen).

Scans src/main/java and stubs/ (Java + Kotlin, comments skipped) for R.<type>.<name> (also com.lihang.R,
com.hjq.shape.R, the ten literal ids, ButterKnife _ViewBinding files, BRVAH holder calls, RemoteViews calls,
kotlinx.android.synthetic imports and their accessor stubs) and writes under src/main:
  res/layout/*.xml       one per layout the code names: a vertical LinearLayout holding exactly the views the
                         classes inflating it look up or bind, typed by the casts/generics/declared types/calls
                         of the code; lists nested in a refresh layout, radio buttons in their group
  res/values/ids.xml     ids in no layout, and the pinned ids;  public.xml pins the ten literal ids
  res/values/strings(_gen).xml, colors.xml, dimens.xml, values_misc.xml (integers/bools/arrays),
  styles(_gen).xml (dialog/bottom-sheet/animation/text styles), attrs.xml (styleables + attrs, formats from the
  TypedArray getters, also for index reads)
  res/mipmap, res/drawable: 8x8 one-colour PNGs (animation-list where the code casts to AnimationDrawable)
  res/raw: minimal Lottie JSON for animations, a 0.1 s WAV for sounds;  res/anim: one plain tween each
  res/xml: appwidget-provider info per widget, file_paths for the FileProviders
  assets: Lottie JSON the code plays from assets, empty pages it opens from file:///android_asset
  AndroidManifest.xml: every non-abstract Activity/Service/Receiver/Provider class of src/main/java (by the
                         extends chain, a missing base decided by its name), launcher aliases, widget and
                         configure filters, FileProviders, permissions the code asks for
Re-runnable and idempotent. Every file it writes carries a marker (XML: a comment with a hash of the content;
binary: the bytes "genres-placeholder"); it rewrites only files whose marker is intact and whose content still
matches the hash, removes such files the code no longer needs, and never touches a file without a marker: to
keep a hand edit of a generated XML file, just edit it (the hash no longer matches); hand-made resources of any
file are not generated again.
"""
import glob, hashlib, json, os, re, struct, subprocess, sys, zlib
from collections import defaultdict, OrderedDict

BASE = "/work/main"
if "--base" in sys.argv:
    BASE = sys.argv[sys.argv.index("--base") + 1]
SRC = [os.path.join(BASE, "src/main/java"), os.path.join(BASE, "stubs")]
RES = os.path.join(BASE, "src/main/res")
ASSETS = os.path.join(BASE, "src/main/assets")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
AAR = os.path.join(BASE, "target/aar")
PKG = "com.valmebex.roki"
MARK = "genres"

# The ten literal ids of the code, with the names the code beside them means (see the report / GUIDE.md).
PINNED = OrderedDict([
    (0x7f0a0496, "imgCopyUrl"), (0x7f0a049a, "imgCreate"), (0x7f0a04b2, "imgMore"), (0x7f0a04bd, "imgRoki"),
    (0x7f0a04da, "img_Dingding"), (0x7f0a06b6, "iv_back"), (0x7f0a0759, "layout"), (0x7f0a07ff, "ll_fc"),
    (0x7f0a093c, "ll_user"), (0x7f0a127f, "rv_chat_suggest_list"),
])

# ---------------------------------------------------------------------------------------------------------------
# writing with markers

written, kept = [], []


def _hash(s):
    return hashlib.sha1(s.encode("utf-8")).hexdigest()[:12]


def _xml_marked(body):
    """body starts with the <?xml ...?> line; the marker goes right after it."""
    head, rest = body.split("\n", 1)
    return f"{head}\n<!-- {MARK}:{_hash(rest)} -->\n{rest}"


def may_write(path):
    """True if the file is absent, or was written by this script and not edited since."""
    if not os.path.exists(path):
        return True
    if not path.endswith(".xml"):
        return BIN_MARK in open(path, "rb").read()
    try:
        s = open(path, encoding="utf-8").read()
    except Exception:
        return False
    m = re.match(r"([^\n]*\n)<!-- " + MARK + r":(\w+) -->\n(.*)", s, re.S)
    return bool(m) and _hash(m.group(3)) == m.group(2)


def write_xml(path, body):
    out = _xml_marked(body)
    if not may_write(path):
        kept.append(path)
        return False
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if not os.path.exists(path) or open(path, encoding="utf-8").read() != out:
        open(path, "w", encoding="utf-8").write(out)
    written.append(path)
    return True


BIN_MARK = b"genres-placeholder"  # inside every binary file this script writes (PNG tEXt, WAV LIST, JSON nm)


def write_bin(path, data):
    if not may_write(path):
        kept.append(path)
        return False
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if not os.path.exists(path) or open(path, "rb").read() != data:
        open(path, "wb").write(data)
    written.append(path)
    return True


def esc(s):
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace('"', '\\"').replace("'", "\\'")


# ---------------------------------------------------------------------------------------------------------------
# sources

_TOK = re.compile(r'"""[\s\S]*?"""|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'|//[^\n]*|/\*[\s\S]*?\*/')


def strip_comments(s):
    def rep(m):
        x = m.group(0)
        if x.startswith("//"):
            return ""
        if x.startswith("/*"):
            return "\n" * x.count("\n")
        return x
    return _TOK.sub(rep, s)


class Unit:
    def __init__(self, key):
        self.key, self.files, self.text = key, [], ""
        self.pkg, self.imports, self.name = "", {}, key[1]
        self.supers = set()
        self.main, self.item, self.bound = OrderedDict(), OrderedDict(), defaultdict(OrderedDict)
        self.bound_pos = defaultdict(list)
        self.rows = OrderedDict()  # var -> [(offset in text, layout)]
        self.main_set = False  # a main layout set directly (setContentView/inflate), not by an overridable getter
        self.looks = []  # (route, id, type, hint)   route: 'main' | 'item' | ('bound', var)
        self.root_types = {}  # layout -> root view type
        self.decl = {}
        self.is_kotlin = False


def read_sources():
    files = []
    for top in SRC:
        for d, _, fs in os.walk(top):
            for f in fs:
                if f.endswith((".java", ".kt")):
                    files.append(os.path.join(d, f))
    return sorted(files)


def unit_key(path):
    d, f = os.path.split(path)
    stem = f.split(".")[0]
    if stem.endswith("_ViewBinding"):
        stem = stem[: -len("_ViewBinding")]
    return (d, stem)


PIN_SUBST = {}
for _v, _n in PINNED.items():
    PIN_SUBST[str(_v)] = _n
    PIN_SUBST[hex(_v)] = _n
PIN_RE = re.compile(r"\b(" + "|".join(sorted(PIN_SUBST, key=len, reverse=True)) + r")\b", re.I)
RREF = re.compile(r"(?<![\w.])(?:(?:com\.valmebex\.roki|com\.lihang|com\.hjq\.shape)\.)?R\.([a-z]+)\.(\w+)")


def load_units():
    units = OrderedDict()
    for p in read_sources():
        try:
            raw = open(p, encoding="utf-8", errors="replace").read()
        except Exception:
            continue
        t = strip_comments(raw)
        t = PIN_RE.sub(lambda m: "R.id." + PIN_SUBST[m.group(1).lower()], t)
        k = unit_key(p)
        u = units.get(k) or Unit(k)
        units[k] = u
        u.files.append(p)
        u.text += "\n" + t
        if p.endswith(".kt"):
            u.is_kotlin = True
        m = re.search(r"^\s*package\s+([\w.]+)", t, re.M)
        if m:
            u.pkg = m.group(1)
        for m in re.finditer(r"^\s*import\s+([\w.]+)(?:\s+as\s+(\w+))?", t, re.M):
            full = m.group(1)
            u.imports[m.group(2) or full.rsplit(".", 1)[-1]] = full
    return units


# ---------------------------------------------------------------------------------------------------------------
# library and hand-made resources

def lib_symbols():
    syms = set()
    for rtxt in glob.glob(os.path.join(AAR, "*", "R.txt")):
        for line in open(rtxt, encoding="utf-8"):
            p = line.split()
            if len(p) >= 3:
                syms.add((p[1], p[2]))
    return syms


def lib_attr_formats():
    """attr name -> True for attrs the libraries define at top level (so we must not redeclare a format)."""
    names = set()
    for f in glob.glob(os.path.join(AAR, "*", "res", "values*", "*.xml")):
        s = open(f, encoding="utf-8", errors="replace").read()
        names.update(re.findall(r'<attr\s+name="(\w+)"', s))
    return names


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "integer": "integer", "bool": "bool",
              "style": "style", "string-array": "array", "integer-array": "array", "array": "array",
              "declare-styleable": "styleable", "attr": "attr", "plurals": "plurals", "fraction": "fraction",
              "drawable": "drawable"}


def hand_made():
    """(type, name) of every resource in res files this script did not write (or that were edited by hand)."""
    have = set()
    if not os.path.isdir(RES):
        return have
    for d in os.listdir(RES):
        dp = os.path.join(RES, d)
        if not os.path.isdir(dp):
            continue
        typ = d.split("-")[0]
        for f in os.listdir(dp):
            p = os.path.join(dp, f)
            if os.path.isfile(p) and may_write(p):
                continue  # ours, regenerated below
            if f.endswith(".xml") and re.search(r"^<!-- " + MARK + ":", open(p, encoding="utf-8", errors="replace").read(), re.M):
                kept.append(p)  # ours once, edited by hand since: left as it is
            if typ == "values":
                s = open(p, encoding="utf-8", errors="replace").read()
                for tag, name in re.findall(r"<([\w-]+)\s+name=\"([^\"]+)\"", s):
                    t = VALUE_TAGS.get(tag)
                    if tag == "item":
                        m = re.search(r'<item\s+name="' + re.escape(name) + r'"\s+type="(\w+)"', s) or \
                            re.search(r'<item\s+type="(\w+)"\s+name="' + re.escape(name) + '"', s)
                        t = m.group(1) if m else None
                    if t:
                        have.add((t, name.replace(".", "_")))
                for m in re.finditer(r'<item\s+type="(\w+)"\s+name="([^"]+)"', s):
                    have.add((m.group(1), m.group(2)))
            else:
                have.add((typ, f.split(".")[0]))
                if f.endswith(".xml"):
                    s = open(p, encoding="utf-8", errors="replace").read()
                    for i in re.findall(r'@\+id/(\w+)', s):
                        have.add(("id", i))
    return have


# ---------------------------------------------------------------------------------------------------------------
# view types

FRAMEWORK = {
    "View": "android.view", "ViewGroup": "android.view", "SurfaceView": "android.view", "TextureView": "android.view",
    "ViewStub": "android.view",
    "WebView": "android.webkit",
}
for _w in ("TextView EditText Button ImageView ImageButton CheckBox RadioButton RadioGroup Switch ToggleButton "
           "CompoundButton ProgressBar SeekBar RatingBar LinearLayout FrameLayout RelativeLayout TableLayout "
           "GridLayout ScrollView HorizontalScrollView ListView GridView ExpandableListView Spinner VideoView "
           "CheckedTextView Chronometer ViewFlipper ViewSwitcher ImageSwitcher TextSwitcher NumberPicker "
           "DatePicker TimePicker CalendarView AutoCompleteTextView MultiAutoCompleteTextView Space Toolbar "
           "AbsListView AdapterView AbsSeekBar TextClock ViewAnimator QuickContactBadge").split():
    FRAMEWORK[_w] = "android.widget"
CONCRETE = {"ViewGroup": "FrameLayout", "CompoundButton": "CheckBox", "AbsListView": "ListView",
            "AdapterView": "ListView", "AbsSeekBar": "SeekBar", "ViewAnimator": "ViewFlipper",
            "ViewStub": "FrameLayout"}
# framework parents, to keep the most derived type when the code names several
PARENT = {"TextView": "View", "EditText": "TextView", "Button": "TextView", "CompoundButton": "Button",
          "CheckBox": "CompoundButton", "RadioButton": "CompoundButton", "Switch": "CompoundButton",
          "ToggleButton": "CompoundButton", "CheckedTextView": "TextView", "AutoCompleteTextView": "EditText",
          "ImageView": "View", "ImageButton": "ImageView", "ViewGroup": "View", "LinearLayout": "ViewGroup",
          "FrameLayout": "ViewGroup", "RelativeLayout": "ViewGroup", "RadioGroup": "LinearLayout",
          "ScrollView": "FrameLayout", "HorizontalScrollView": "FrameLayout", "ProgressBar": "View",
          "AbsSeekBar": "ProgressBar", "SeekBar": "AbsSeekBar", "RatingBar": "AbsSeekBar",
          "AdapterView": "ViewGroup", "AbsListView": "AdapterView", "ListView": "AbsListView",
          "GridView": "AbsListView", "WebView": "FrameLayout", "TableLayout": "LinearLayout",
          "Chronometer": "TextView", "TextClock": "TextView", "Space": "View"}
KNOWN_LIB = {  # simple names the code uses without an import we can see (Kotlin defaults, lambdas)
    "RecyclerView": "androidx.recyclerview.widget.RecyclerView",
    "ViewPager": "androidx.viewpager.widget.ViewPager",
    "ViewPager2": "androidx.viewpager2.widget.ViewPager2",
    "NestedScrollView": "androidx.core.widget.NestedScrollView",
    "ConstraintLayout": "androidx.constraintlayout.widget.ConstraintLayout",
    "CardView": "androidx.cardview.widget.CardView",
    "LottieAnimationView": "com.airbnb.lottie.LottieAnimationView",
    "SmartRefreshLayout": "com.scwang.smart.refresh.layout.SmartRefreshLayout",
    "SwipeRefreshLayout": "androidx.swiperefreshlayout.widget.SwipeRefreshLayout",
    "TabLayout": "com.google.android.material.tabs.TabLayout",
    "AppCompatTextView": "androidx.appcompat.widget.AppCompatTextView",
    "AppCompatImageView": "androidx.appcompat.widget.AppCompatImageView",
    "SwitchCompat": "androidx.appcompat.widget.SwitchCompat",
}
LIST_TYPES = ("RecyclerView", "ListView", "GridView", "ExpandableListView", "SwipeRecyclerView")
FILL_TYPES = LIST_TYPES + ("WebView", "ViewPager", "ViewPager2", "ScrollView", "NestedScrollView",
                           "SmartRefreshLayout", "SwipeRefreshLayout", "MapView", "VideoView", "SurfaceView",
                           "TextureView", "PreviewView")
HOLDER_CALLS = {
    "setText": "TextView", "setTextColor": "TextView", "setTextColorRes": "TextView", "setTypeface": "TextView",
    "linkify": "TextView", "setImageResource": "ImageView", "setImageDrawable": "ImageView",
    "setImageBitmap": "ImageView", "setChecked": "CheckBox", "setProgress": "ProgressBar", "setMax": "ProgressBar",
    "setRating": "RatingBar", "setVisible": None, "setGone": None, "setEnabled": None, "getView": None,
    "getViewOrNull": None, "setBackgroundColor": None, "setBackgroundResource": None, "setBackgroundRes": None,
    "addOnClickListener": None, "addOnLongClickListener": None, "setOnClickListener": None, "setAlpha": None,
    "setTag": None, "setOnCheckedChangeListener": "CheckBox", "setNestView": None, "findView": None,
    "getViewOrNull": None,
}
REMOTE_CALLS = {"setTextViewText": "TextView", "setTextColor": "TextView", "setTextViewTextSize": "TextView",
                "setImageViewResource": "ImageView", "setImageViewBitmap": "ImageView", "setImageViewUri": "ImageView",
                "setImageViewIcon": "ImageView", "setProgressBar": "ProgressBar", "setRemoteAdapter": "ListView",
                "setEmptyView": None, "setViewVisibility": None, "setOnClickPendingIntent": None, "setInt": None,
                "setBoolean": None, "setChronometer": "Chronometer", "setPendingIntentTemplate": "ListView",
                "setOnClickFillInIntent": None, "setViewPadding": None, "setContentDescription": None,
                "setFloat": None, "setColorStateList": None, "setColor": None, "setBlendMode": None,
                "setViewLayoutHeight": None, "setViewLayoutWidth": None}
# calls on a view (after a lookup or on a synthetic accessor) that tell its type
USE_HINTS = [
    (r"\.(?:setText|setTextColor|setTextSize|setHint|setTypeface|setGravity|getText|append|setMaxLines|setLines|"
     r"setEllipsize|setCompoundDrawables\w*|setLineSpacing|paint)\b|\.(?:text|textSize|hint|typeface|maxLines|"
     r"gravity)\s*(?:=|\.)", "TextView"),
    (r"\.(?:setOnEditorActionListener|addTextChangedListener|setSelection|setInputType|imeOptions|selectAll)\b|"
     r"\.(?:inputType)\s*=", "EditText"),
    (r"\.(?:setImageResource|setImageDrawable|setImageBitmap|setImageURI|setImageTintList|setScaleType|"
     r"setColorFilter|getDrawable\s*\(\s*\))|\.(?:scaleType|imageTintList)\s*=", "ImageView"),
    (r"\.(?:setAdapter|setLayoutManager|addItemDecoration|smoothScrollToPosition|scrollToPosition|"
     r"setHasFixedSize|addOnScrollListener|setItemAnimator)\b|\.(?:layoutManager|adapter|itemAnimator)\s*=",
     "RecyclerView"),
    (r"\.(?:setCurrentItem|setOffscreenPageLimit|addOnPageChangeListener|getCurrentItem)\b|"
     r"\.(?:currentItem|offscreenPageLimit)\s*=", "ViewPager"),
    (r"\.(?:registerOnPageChangeCallback)\b", "ViewPager2"),
    (r"\.(?:playAnimation|cancelAnimation|setAnimation\s*\(\s*(?:R\.raw|\")|imageAssetsFolder|setImageAssetsFolder|"
     r"pauseAnimation|resumeAnimation|addAnimatorListener|setRepeatCount)\b", "LottieAnimationView"),
    (r"\.(?:loadUrl|evaluateJavascript|addJavascriptInterface|getSettings)\b|\.settings\.", "WebView"),
    (r"\.(?:setOnRefreshListener|finishRefresh|finishLoadMore|setEnableLoadMore|setOnLoadMoreListener|"
     r"autoRefresh|setEnableRefresh|setOnRefreshLoadMoreListener)\b", "SmartRefreshLayout"),
    (r"\.(?:setOnSeekBarChangeListener)\b", "SeekBar"),
    (r"\.(?:setChecked|isChecked|toggle)\b|\.isChecked\s*=", "CheckBox"),
    (r"\.(?:setOnCheckedChangeListener\s*\(\s*(?:new\s+RadioGroup|RadioGroup)|check\s*\(\s*R\.id|"
     r"getCheckedRadioButtonId|clearCheck)\b", "RadioGroup"),
    (r"\.(?:setProgress|setMax|getProgress)\b|\.(?:progress|max)\s*=", "ProgressBar"),
    (r"\.(?:addView|removeAllViews|removeView|getChildAt|getChildCount|childCount)\b", "ViewGroup"),
    (r"\.(?:setOrientation)\b|\.orientation\s*=", "LinearLayout"),
    (r"\.(?:fullScroll|smoothScrollTo)\b", "ScrollView"),
    (r"\.(?:setupWithViewPager|addTab|newTab|addOnTabSelectedListener|getTabAt|selectTab|tabCount)\b", "TabLayout"),
]
USE_HINTS = [(re.compile(p), t) for p, t in USE_HINTS]


def resolve_type(u, name):
    """Full class name for a simple/qualified view type used in unit u, or None if it is no view type."""
    if not name:
        return None
    name = name.strip().rstrip("?")
    name = re.sub(r"<.*", "", name)
    if name in ("T", "V", "VB", "E", "Any", "Object", "Int", "String") or len(name) < 2:
        return None
    if "." in name and name[0].islower():
        return name
    head = name.split(".")[0]
    if head in u.imports:
        full = u.imports[head] + name[len(head):]
        return full.replace("$", ".")
    if name in FRAMEWORK:
        return FRAMEWORK[name] + "." + name
    if name in KNOWN_LIB:
        return KNOWN_LIB[name]
    if name in CLASS_INDEX:
        cands = CLASS_INDEX[name]
        for c in cands:
            if c.rsplit(".", 1)[0] == u.pkg:
                return c
        if len(cands) == 1:
            return cands[0]
    if u.pkg and name[0].isupper():
        return None
    return None


def simple(full):
    return full.rsplit(".", 1)[-1] if full else None


def is_view_class(full):
    if not full:
        return False
    s = simple(full)
    if full.startswith(("android.view.", "android.widget.", "android.webkit.")):
        return s in FRAMEWORK
    if s in CLASS_SUPERS or full in CLASS_FULL:
        return view_chain(full)
    return bool(re.search(r"(View|Layout|Button|Bar|Pager|Group|Text|Image|Switch|Box|Picker|Wheel|Spinner|"
                          r"Chart|Banner|Indicator|Seek|Ruler|Dial|Ring|Progress|Slider|Label|Tab|Player|Cell|"
                          r"Control|Widget|Container|Circle|Gauge|Panel|Menu|Card|Item|Tag|Ios|Toggle|Check|Radio|"
                          r"Refresh|Scroll|List|Grid|Recycler|Canvas|Flipper|Surface|Cover|Heart|Lottie)\w*$", s))


def view_chain(full, depth=0):
    if depth > 12:
        return True
    s = simple(full)
    if s in FRAMEWORK or s in KNOWN_LIB:
        return True
    sup = CLASS_SUPERS.get(full)
    if not sup:
        return bool(re.search(r"(View|Layout|Button|Bar|Pager|Group|TextView|ImageView)$", s))
    return any(view_chain(x, depth + 1) for x in sup)


def concrete(full):
    s = simple(full)
    if full.startswith(("android.view.", "android.widget.")) and s in CONCRETE:
        return "android.widget." + CONCRETE[s]
    return full


def xml_tag(full):
    s = simple(full)
    if full in (FRAMEWORK.get(s, "-") + "." + s,) and FRAMEWORK.get(s) in ("android.widget", "android.view",
                                                                         "android.webkit"):
        return s
    return full


def best_type(cands):
    """Picks the most derived of the types the code names for one view."""
    cands = [c for c in cands if c]
    if not cands:
        return "android.view.View"
    custom = [c for c in cands if not c.startswith(("android.view.", "android.widget.", "android.webkit."))]
    if custom:
        from collections import Counter
        return Counter(custom).most_common(1)[0][0]
    best = None
    for c in cands:
        s = simple(c)
        if best is None:
            best = c
            continue
        b = simple(best)
        # keep the one that derives from the other
        x = s
        chain = set()
        while x:
            chain.add(x); x = PARENT.get(x)
        if b in chain:
            best = c
    return best


# ---------------------------------------------------------------------------------------------------------------
# class index (for types, supers and the manifest)

CLASS_INDEX = defaultdict(list)  # simple -> [full]
CLASS_SUPERS = {}  # full -> [full or simple]
CLASS_FULL = set()
CLASS_UNIT = {}  # full -> unit
CLASS_ABSTRACT = set()
CLASS_IN_MAIN = set()

CLS_RE = re.compile(r"^[ \t]*((?:(?:public|private|protected|static|final|abstract|open|internal|data|sealed|inner|"
                    r"enum|annotation)\s+)*)(class|interface|object)\s+(\w+)", re.M)


def header_rest(t, i):
    """The rest of a class header from i (type parameters, constructor, supertypes), up to its body or end."""
    out, depth, j, n = [], 0, i, min(len(t), i + 600)
    while j < n:
        c = t[j]
        if c in "(<":
            depth += 1
        elif c in ")>":
            depth -= 1
        elif c == "{" and depth <= 0:
            break
        elif c == "\n" and depth <= 0:
            k = j + 1
            while k < n and t[k] in " \t\r\n":
                k += 1
            prev = "".join(out).rstrip()
            if not (prev.endswith((":", ",")) or (k < n and t[k] in ":,{")) or \
                    re.match(r"(extends|implements)\b", t[k:k + 10]):
                if not re.match(r"(extends|implements)\b", t[k:k + 10]):
                    break
        out.append(c)
        j += 1
    return "".join(out)


def index_classes(units):
    for u in units.values():
        for m in CLS_RE.finditer(u.text):
            mods, kind, name = m.group(1), m.group(2), m.group(3)
            rest = re.sub(r"^\s*<(?:[^<>]|<[^<>]*>)*>", "", " ".join(header_rest(u.text, m.end()).split()))
            full = (u.pkg + "." if u.pkg else "") + name
            indent = len(m.group(0)) - len(m.group(0).lstrip())
            CLASS_INDEX[name].append(full)
            CLASS_FULL.add(full)
            CLASS_UNIT[full] = u
            if "abstract" in mods or kind == "interface" or "sealed" in mods:
                CLASS_ABSTRACT.add(full)
            if indent == 0 and any(f.startswith(SRC[0]) for f in u.files):
                CLASS_IN_MAIN.add(full)
            sups = []
            jm = re.search(r"\bextends\s+([\w.]+)", rest)
            if jm:
                sups.append(jm.group(1))
            km = re.search(r"^\s*(?:\([^)]*\))?\s*(?:\([^)]*\))?\s*:\s*(.*)", re.sub(r"\([^()]*\)", "()", rest))
            if km and not jm:
                for part in km.group(1).split(","):
                    p = part.strip()
                    pm = re.match(r"([\w.]+)", p)
                    if pm:
                        sups.append(pm.group(1))
            if kind != "interface" and name == u.name:
                u.supers.update(s.rsplit(".", 1)[-1] for s in sups)
            CLASS_SUPERS[full] = sups
    # resolve supers to full names where possible
    for full, sups in CLASS_SUPERS.items():
        u = CLASS_UNIT[full]
        res = []
        for s in sups:
            r = resolve_type(u, s) or s
            res.append(r)
        CLASS_SUPERS[full] = res


# ---------------------------------------------------------------------------------------------------------------
# layouts per unit

LAYOUT_REF = re.compile(r"(?<![\w.])(?:(?:com\.valmebex\.roki|com\.lihang|com\.hjq\.shape)\.)?R\.layout\.(\w+)")
ID_REF = re.compile(r"(?<![\w.])(?:(?:com\.valmebex\.roki|com\.lihang|com\.hjq\.shape)\.)?R\.id\.(\w+)")


def analyse(u, units_by_name):
    t = u.text
    # declarations: name -> types
    declare = lambda name, typ: u.decl.setdefault(name, []).append(typ)
    for m in re.finditer(r"(?<![\w.])([A-Z][\w.]*)(?:<[^<>;=(){}]*>)?(?:\[\])?\s+(\w+)\s*([;=,)])", t):
        declare(m.group(2), m.group(1))
        if m.group(3) == "," and m.start() > 0:  # TextView a, b, c;  (fields in a list)
            rest = re.match(r"((?:\s*\w+\s*,)*\s*\w+\s*);", t[m.end():m.end() + 400])
            if rest and re.search(r"(?:private|public|protected|static|final|^|\n)\s*$", t[max(0, m.start() - 40):m.start()]):
                for n in re.findall(r"\w+", rest.group(1)):
                    declare(n, m.group(1))
    for m in re.finditer(r"\b(?:val|var)\s+(\w+)\s*:\s*([A-Z][\w.]*)", t):
        declare(m.group(1), m.group(2))
    for m in re.finditer(r"[(,]\s*(\w+)\s*:\s*([A-Z][\w.]*)", t):
        declare(m.group(1), m.group(2))
    for m in re.finditer(r"\b(?:val|var)\s+(\w+)\s+by\s+lazy\s*\{\s*(?:[\w.]+\s*\.\s*)?findViewById\s*<\s*([A-Z][\w.]*)", t):
        declare(m.group(1), m.group(2))
    # layout references
    for m in LAYOUT_REF.finditer(t):
        lay = m.group(1)
        ls = t.rfind("\n", 0, m.start()) + 1
        before = t[max(ls - 200, 0): m.start()]
        line_before = t[ls:m.start()]
        after = t[m.end(): m.end() + 120]
        if re.search(r"(?i)\w*api\s*\.\s*\w+\s*\(\s*$", line_before):
            continue  # a layout id passed to a web API as a request tag: no views of this class
        # constructor of a project class that takes the layout: it owns it
        cm = re.search(r"(?:new\s+)?\b([A-Z]\w*)\s*(?:<[^()]*>)?\s*\(\s*(?:[\w.()]+\s*,\s*)?$", before)
        if cm and cm.group(1) in units_by_name and cm.group(1) != u.name and \
                not re.search(r"(?:class|object)\s+\w+[^{;]*:\s*(?:[\w.]+\.)?" + cm.group(1) + r"\b[^{;]*$", before):
            for ou in units_by_name[cm.group(1)]:
                ou.item[lay] = 1
            continue
        if re.search(r"(?:BaseQuickAdapter|BaseMultiItemQuickAdapter|BaseItemProvider|Adapter|BaseSectionQuickAdapter)"
                     r"\s*<[^;{]*>\s*\(\s*(?:[\w.()]+\s*,\s*)?$", line_before) or \
                re.search(r"\baddItemType\s*\([^,]*,\s*$", line_before) or \
                re.search(r"\bsuper\s*\(\s*(?:\w+\s*,\s*)?$", line_before) or \
                re.search(r"\b(?:addItemType|layoutId|layout|itemViewType)\b", line_before) and "=" in line_before and \
                "getLayoutId" not in line_before and re.search(r"(Adapter|Provider|Holder)$", u.name):
            u.item[lay] = 1
            continue
        if re.search(r"\bsuper\s*\(\s*R\.layout\.\w+\s*,\s*$", line_before):
            u.item[lay] = 1
            continue
        # root cast: (TextView) inflater.inflate(R.layout.x ...) / inflate(...) as TextView
        rc = re.search(r"\(\s*([A-Z]\w*)\s*\)\s*[\w.()]*inflate\s*\(\s*$", line_before)
        ra = re.match(r"[^;\n]*?\)\s+as\s+([A-Z]\w*)", after)
        if rc and rc.group(1) not in ("View", "ViewGroup"):
            u.root_types[lay] = resolve_type(u, rc.group(1))
        elif ra and ra.group(1) not in ("View", "ViewGroup") and "inflate" in line_before:
            u.root_types[lay] = resolve_type(u, ra.group(1))
        # bound to a variable
        vm = re.search(r"(\w+)\s*(?::\s*[\w.<>?]+)?\s*=\s*(?:\([\w.]+\)\s*)?[^;=\n]*?(?:inflate|RemoteViews)\s*\(\s*"
                       r"(?:[\w.()]+\s*,\s*)?$", line_before)
        sm = re.search(r"(\w+)\s*(?:\(\s*\))?\s*\.\s*setContentView\s*\(\s*$", line_before)
        if re.match(r"\s*,\s*(?:parent|viewGroup|p0|group)\b", after) and "inflate" in line_before:
            u.rows[lay] = 1  # a list row inflated in onCreateViewHolder/getView
        if vm and vm.group(1) not in ("return",):
            u.bound[vm.group(1)][lay] = 1
            u.bound_pos[vm.group(1)].append((m.start(), lay))
            if "RemoteViews" in line_before:
                REMOTE_LAYOUTS.add(lay)
            continue
        if sm and sm.group(1) not in ("this", "super", "getWindow", "window", "activity", "requireActivity",
                                      "getActivity"):
            u.bound[sm.group(1)][lay] = 1
            u.bound_pos[sm.group(1)].append((m.start(), lay))
            continue
        if "RemoteViews" in line_before:
            REMOTE_LAYOUTS.add(lay)
        if re.search(r"\b(?:setContentView|inflate)\s*\(", line_before):
            u.main_set = True
        u.main[lay] = 1
    # id lookups
    java = not u.is_kotlin
    for m in ID_REF.finditer(t):
        rid = m.group(1)
        ls = t.rfind("\n", 0, m.start()) + 1
        if java:  # the statement so far, over line breaks
            ls = max(t.rfind(";", 0, m.start()), t.rfind("{", 0, m.start()), t.rfind("}", 0, m.start()),
                     m.start() - 300) + 1
        else:  # a Kotlin expression continued from the line before
            while ls > 1 and re.search(r"[=(,.]\s*$|\b(?:as|as\?)\s*$|\blazy\s*(?:<[^{]*>)?\s*\{\s*$",
                                       t[t.rfind("\n", 0, ls - 1) + 1: ls - 1]):
                ls = t.rfind("\n", 0, ls - 1) + 1
        line_before = re.sub(r"\s*\n\s*", " ", t[ls:m.start()])
        after = t[m.end(): m.end() + 160]
        route, typ, hint = "main", None, None
        # ButterKnife
        bk = re.search(r"Utils\.(\w+)\s*\(\s*\w+\s*,\s*$", line_before)
        if bk:
            cm = re.match(r'\s*,\s*"[^"]*"\s*(?:,\s*([\w.]+)\.class)?', after)
            if cm and cm.group(1):
                typ = resolve_type(u, cm.group(1))
            u.looks.append(("main", rid, typ, None))
            continue
        if re.search(r"(?:[gs]etTag|setTag)\s*\(\s*$", line_before):
            continue  # a tag key, not a view
        call = re.search(r"(?:(\w+)\s*(?:\(\s*\))?\s*(?:!!|\?)?\s*\.\s*)?(\w+)\s*(?:<\s*([\w.]+)(?:<[^()]*?>)?\s*\??>)?\s*\(\s*$",
                         line_before)
        recv, meth, gen = (call.group(1), call.group(2), call.group(3)) if call else (None, None, None)
        if meth in ("findViewById", "findViewByID", "findView", "getView", "getViewOrNull", "requireViewById") or \
                meth in HOLDER_CALLS or meth in REMOTE_CALLS:
            if gen:
                typ = resolve_type(u, gen)
            if meth in REMOTE_CALLS and meth not in HOLDER_CALLS or meth in ("setTextViewText", "setImageViewResource"):
                hint = REMOTE_CALLS.get(meth)
            elif meth in HOLDER_CALLS:
                hint = HOLDER_CALLS[meth]
            # cast before / as after / declared type of the assigned variable
            cb = re.search(r"\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*(?:[\w.]+\s*(?:\(\s*\))?\s*\.\s*)*$",
                           line_before[: call.start()] if call else line_before)
            ca = re.match(r"\s*\)\s*(?:!!)?\s*as\??\s+([A-Z][\w.]*)", after)
            if typ and simple(typ) in ("View", "ViewGroup"):
                typ = None if (cb or ca) else typ
            if cb and not typ:
                typ = resolve_type(u, cb.group(1))
            if ca and not typ:
                typ = resolve_type(u, ca.group(1))
            if not typ:
                dv = re.search(r"(?:([A-Z][\w.]*)(?:<[^>]*>)?(?:\[\])?\s+)?(?:(?:val|var)\s+(?:[A-Z][\w.]*\.)?)?(\w+)\s*"
                               r"(?::\s*([A-Z][\w.]*)(?:<[^=]*?>)?\??)?\s*(?:by\s+lazy\s*(?:<\s*([A-Z][\w.]*)[^{]*?>)?"
                               r"\s*(?:\([^)]*\))?\s*\{|(?:get\s*\(\s*\)\s*)?=)\s*(?:\([\w.]+\)\s*)?[^=;\n]*$",
                               line_before[: call.start()] if call else "")
                if dv:
                    dt = dv.group(4) or dv.group(3) or dv.group(1) or declared(u, dv.group(2), units_by_name)
                    if dt:
                        typ = resolve_type(u, dt)
                        if not is_view_class(typ):
                            typ = None
                    # uses of the variable on later lines
                    if not typ and dv.group(2):
                        hint = hint or use_hint(t, dv.group(2), m.end())
            if not typ:
                typ = arg_type(u, line_before[: call.start()] if call else line_before, units_by_name)
            if not typ and not hint:
                ch = re.match(r"\s*\)\s*(?:!!|\?)?(\.[^;\n]*)", after)
                if ch:
                    hint = first_hint(ch.group(1))
            if recv and recv in u.bound:
                route = ("bound", recv, m.start())
            elif recv and re.search(r"(?i)holder|helper|^vh$|^h$|^baseViewHolder$|^viewHolder$", recv) or \
                    (meth in HOLDER_CALLS and meth not in ("findViewById", "getView", "findView") and recv):
                route = "item"
            elif recv == "itemView":
                route = "item"
            # a view of the tree that inflates its own layout: the lookup belongs there too
            for ou in units_by_name.get(simple(recv and declared(u, recv, units_by_name)) or "", []):
                if ou is not u and LAYOUT_REF.search(ou.text):
                    ou.looks.append(("main", rid, typ, hint))
        else:
            # other uses of an id: fragment containers, radio checks, switch cases, comparisons
            if re.search(r"\b(?:replace|add)\s*\(\s*$", line_before):
                hint = "FrameLayout"
            elif re.search(r"\bcheck\s*\(\s*$", line_before):
                hint = "RadioButton"
            elif re.search(r"@(?:BindView|BindViews)\s*\(\s*\{?\s*$", line_before) or \
                    re.search(r"@(?:BindView)\s*\(\s*$", line_before):
                dm = re.match(r"\s*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|lateinit|var|internal)\s+)*"
                              r"(?:([A-Z][\w.]*)\s+(\w+)|(\w+)\s*:\s*([A-Z][\w.]*))", after)
                if dm:
                    typ = resolve_type(u, dm.group(1) or dm.group(4))
        if typ and not is_view_class(typ):
            typ = None
        u.looks.append((route, rid, typ, hint))


def declared(u, name, units_by_name, depth=0):
    """The view type a name is declared with in u, else in its bases (an inherited field)."""
    for d in u.decl.get(name, []):
        if is_view_class(resolve_type(u, d)):
            return resolve_type(u, d)
    for s in u.supers if depth < 8 else ():
        for pu in units_by_name.get(s, []):
            r = pu is not u and declared(pu, name, units_by_name, depth + 1)
            if r:
                return r
    return None


def arg_type(u, before, units_by_name):
    """The view type of the parameter a lookup is passed to, by name or position, in a call of a method or class of
    the tree; Glide's into() takes an ImageView."""
    depth, i = 0, len(before)
    while i > 0 and depth >= 0:
        i -= 1
        depth += {")": 1, "(": -1}.get(before[i], 0)
    cm = re.search(r"(\w+)\s*(?:<[^()]*>)?\s*$", before[:i]) if depth < 0 else None
    if not cm:
        return None
    if cm.group(1) == "into":
        return "android.widget.ImageView"
    args = re.sub(r'"(?:\\.|[^"\\])*"', "", before[i + 1:])
    while re.search(r"\([^()]*\)", args):
        args = re.sub(r"\([^()]*\)", "", args)  # nested calls: only this call's commas stay
    named = re.search(r"(?:^|,)\s*(\w+)\s*=\s*$", args)
    for ou in [u] + [CLASS_UNIT[c] for c in CLASS_INDEX.get(cm.group(1), [])]:
        for pm in re.finditer(r"(?:\bfun|\bclass|[\w>\]])\s+" + cm.group(1) + r"\s*\(((?:[^()]|\([^()]*\))*)\)", ou.text):
            for k, p in enumerate(pm.group(1).split(",")):
                d = re.search(r"(\w+)\s*:\s*([A-Z][\w.]*)", p) or re.search(r"([A-Z][\w.]*)(?:<[^>]*>)?\s+(\w+)\s*$", p)
                name, typ = (d.group(1), d.group(2)) if d and ":" in p else (d.group(2), d.group(1)) if d else (None, None)
                if typ and (name == named.group(1) if named else k == args.count(",")):
                    full = resolve_type(ou, typ)
                    return full if is_view_class(full) else None
    return None


def first_hint(s):
    for rx, ty in USE_HINTS:
        m = rx.search(s)
        if m and m.start() == 0:
            return ty
    return None


HINT_ORDER = ["LottieAnimationView", "ViewPager2", "ViewPager", "TabLayout", "SmartRefreshLayout", "WebView",
              "RadioGroup", "EditText", "SeekBar", "CheckBox", "RadioButton", "RecyclerView", "ScrollView",
              "LinearLayout", "FrameLayout", "ProgressBar", "ImageView", "TextView", "ViewGroup"]


def pick_hint(hints):
    hints = [h for h in hints if h]
    if not hints:
        return None
    return min(hints, key=lambda h: HINT_ORDER.index(h) if h in HINT_ORDER else len(HINT_ORDER))


def use_hint(t, var, start):
    seg = t[start: start + 3000]
    hints = []
    for m in re.finditer(r"(?<![\w.])" + re.escape(var) + r"\s*(?:!!|\?)?(\.[^\n;]*)", seg):
        hints.append(first_hint(m.group(1)))
    return pick_hint(hints)


def synthetic(units, units_by_name):
    """kotlinx.android.synthetic: accessor stubs (package kotlinx.android.synthetic.main.<layout>) and users."""
    per_layout = defaultdict(dict)
    stub_ids = defaultdict(dict)
    for u in units.values():
        m = re.match(r"kotlinx\.android\.synthetic\.main\.(\w+)", u.pkg or "")
        if m:
            lay = m.group(1)
            for lm in re.finditer(r"findViewById\s*<\s*([\w.]+)\s*>\s*\(\s*R\.id\.(\w+)", u.text):
                stub_ids[lay][lm.group(2)] = resolve_type(u, lm.group(1))
            for lm in re.finditer(r"\b(?:val|var)\s+[\w.]+\.(\w+)\s*:\s*([\w.]+)(?:<[^\n]*?>)?\??\s*get\s*\(\s*\)\s*=[^\n]*?"
                                  r"R\.id\.(\w+)", u.text):
                stub_ids[lay][lm.group(3)] = resolve_type(u, lm.group(2))
            for lm in re.finditer(r"R\.id\.(\w+)", u.text):
                stub_ids[lay].setdefault(lm.group(1), None)
            u.looks = []  # the stub's lookups belong to the layout only
            u.main.clear()
    for u in units.values():
        for m in re.finditer(r"import\s+kotlinx\.android\.synthetic\.main\.(\w+?)(\.view)?\.\*", u.text):
            lay = m.group(1)
            if lay in stub_ids:
                for rid, ty in stub_ids[lay].items():
                    per_layout[lay][rid] = ty if ty and simple(ty) != "View" else (use_hint(u.text, rid, 0) or ty)
                continue
            declared = set(re.findall(r"\b(?:val|var|fun|class|object|interface)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)",
                                      u.text))
            declared |= set(re.findall(r"[(,]\s*(\w+)\s*:", u.text)) | set(u.imports)
            declared |= set(re.findall(r"(\w+)\s*->", u.text))
            names = set(re.findall(r"(?<![\w.\"$])([a-z]\w*)\s*(?:!!|\?)?\.(?=[a-zA-Z])", u.text))
            for n in sorted(names - declared):
                if n in ("it", "this", "super", "context", "activity", "view", "holder", "itemView", "mContext",
                         "requireContext", "requireActivity", "window", "supportFragmentManager", "lifecycleScope",
                         "viewModel", "binding", "arguments", "intent", "resources", "layoutInflater",
                         "childFragmentManager", "parentFragmentManager", "applicationContext", "android", "kotlin",
                         "java", "androidx", "com", "org", "io", "okhttp3", "kotlinx", "rootView", "parent",
                         "mAdapter", "adapter", "data", "helper", "dialog", "field", "fragmentManager", "baseContext",
                         "lifecycle", "savedInstanceState", "viewLifecycleOwner", "contentView", "decorView"):
                    continue
                if n in u.decl or re.search(r"\b(?:fun|val|var)\s+[\w.<>]*\b" + n + r"\b", u.text):
                    continue
                if not ("_" in n or re.match(r"(tv|iv|img|rv|ll|rl|fl|btn|bt|et|cb|sw|pb|sb|vp|tab|lottie|web|"
                                             r"recycler|refresh|view|layout|ly|cl|cv|srl|smart|scroll|nsv|sv|text|"
                                             r"image|edit|line|rg|rb|ck|check|tl|title|banner|indicator|magic|"
                                             r"container|content|frame|empty|loading|list|grid|flow|tag|sl|"
                                             r"toolbar|bar|header|footer|head)[A-Z_0-9]", n)):
                    continue
                per_layout[lay][n] = use_hint(u.text, n, 0)
    return per_layout


# ---------------------------------------------------------------------------------------------------------------
# colours and art

STATE_ON = re.compile(r"(?:^|_)(on|sel|select|selected|checked|check|press|pressed|active|open|light|hl|focus|"
                      r"true|yes|enable|enabled|red|hover|s)(?:_|$|\d)")
STATE_OFF = re.compile(r"(?:^|_)(off|un|unsel|unselect|unselected|unchecked|normal|nor|n|default|dis|disable|"
                       r"disabled|close|grey|gray|false|no|dark)(?:_|$|\d)")
NAMED = {"white": (255, 255, 255), "black": (0, 0, 0), "red": (229, 57, 53), "green": (67, 160, 71),
         "blue": (30, 136, 229), "yellow": (253, 216, 53), "orange": (251, 140, 0), "gray": (158, 158, 158),
         "grey": (158, 158, 158), "transparent": None, "purple": (142, 36, 170), "pink": (216, 27, 96),
         "gold": (255, 193, 7), "brown": (121, 85, 72), "cyan": (0, 172, 193)}


def hsl(h, s, l):
    import colorsys
    r, g, b = colorsys.hls_to_rgb(h, l, s)
    return int(r * 255), int(g * 255), int(b * 255)


def colour_for(name, kind="art"):
    low = name.lower()
    hx = re.search(r"(?:^|_)(?:ff|FF)?([0-9a-fA-F]{6})$|(?:^|_)([0-9a-fA-F]{2})([0-9a-fA-F]{6})$", name)
    if hx and not re.search(r"[0-9A-F]", hx.group(0)):
        hx = None  # a word made of the letters a-f, not a colour
    if hx and kind == "color":  # the name is the colour (#AARRGGBB laid on white)
        if hx.group(1):
            v = hx.group(1)
            return tuple(int(v[i:i + 2], 16) for i in (0, 2, 4))
        a, v = int(hx.group(2), 16) / 255.0, hx.group(3)
        return tuple(int(round(int(v[i:i + 2], 16) * a + 255 * (1 - a))) for i in (0, 2, 4))
    m = re.match(r"(?:c_|color_)?(white|black|gray|grey|red|blue|green|orange|yellow)_?(\d{1,2})$", low)
    if m and NAMED.get(m.group(1)):
        a = int(m.group(2)) / 100.0  # a share of the colour, laid on white (on black for white)
        bg = 0 if m.group(1) == "white" else 255
        return tuple(int(round(c * a + bg * (1 - a))) for c in NAMED[m.group(1)])
    for k, v in NAMED.items():
        if re.search(r"(?:^|_)" + k + r"(?:_|$|\d)", low) or low.startswith(k) or low.endswith(k):
            if v is None:
                return None
            return v
    base = re.sub(r"_(on|off|sel|selected|unselected|checked|unchecked|normal|press|pressed|un|n|s|open|close|"
                  r"disable|disabled|enable|enabled|active|gray|grey|light|dark)(?=_|$)", "", low)
    h = int(hashlib.md5(base.encode()).hexdigest()[:6], 16) / 0xFFFFFF
    if kind == "text" or re.search(r"(text|txt|font|word|title|tv)", low) and kind != "art":
        l, s = 0.25, 0.35
        if STATE_ON.search(low):
            l, s = 0.4, 0.75
        elif STATE_OFF.search(low):
            l, s = 0.5, 0.05
        return hsl(h, s, l)
    if kind == "bg" or re.search(r"(bg|background|back_|divider|line|mask|shadow)", low):
        return hsl(h, 0.3, 0.9 if not STATE_ON.search(low) else 0.75)
    if STATE_OFF.search(low):
        return hsl(h, 0.08, 0.7)
    if STATE_ON.search(low):
        return hsl(h, 0.85, 0.45)
    return hsl(h, 0.6, 0.55)


def png(rgb, w=8, h=8):
    r, g, b = rgb if rgb else (0, 0, 0)
    a = 0 if rgb is None else 255
    raw = b"".join(b"\x00" + bytes([r, g, b, a]) * w for _ in range(h))

    def chunk(tag, data):
        c = struct.pack(">I", len(data)) + tag + data
        return c + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0)) +
            chunk(b"tEXt", b"Software\x00" + BIN_MARK) + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def wav():
    rate, n = 8000, 800  # 0.1 s of a quiet tone, 8-bit mono
    import math
    data = bytes(128 + int(20 * math.sin(2 * math.pi * 440 * i / rate)) for i in range(n))
    info = b"INFOISFT" + struct.pack("<I", len(BIN_MARK)) + BIN_MARK
    lst = b"LIST" + struct.pack("<I", len(info)) + info
    return (b"RIFF" + struct.pack("<I", 36 + len(lst) + n) + b"WAVEfmt " +
            struct.pack("<IHHIIHH", 16, 1, 1, rate, rate, 1, 8) + lst + b"data" + struct.pack("<I", n) + data)


def lottie(name):
    r, g, b = colour_for(name) or (0, 0, 0)
    solid = "#%02x%02x%02x" % (r, g, b)
    anim = {"v": "5.7.4", "fr": 30, "ip": 0, "op": 30, "w": 48, "h": 48, "nm": BIN_MARK.decode(), "ddd": 0, "assets": [],
            "layers": [{"ddd": 0, "ind": 1, "ty": 1, "nm": "solid", "sr": 1, "ao": 0, "ip": 0, "op": 30, "st": 0,
                        "bm": 0, "sc": solid, "sw": 48, "sh": 48,
                        "ks": {"o": {"a": 0, "k": 100},
                               "r": {"a": 0, "k": 0}, "p": {"a": 0, "k": [24, 24, 0]},
                               "a": {"a": 0, "k": [24, 24, 0]}, "s": {"a": 0, "k": [100, 100, 100]}}}]}
    return (json.dumps(anim, separators=(",", ":")) + "\n").encode()


def hexc(rgb):
    return "#%02X%02X%02X" % rgb


# ---------------------------------------------------------------------------------------------------------------
# strings

def label(name):
    words = [w for w in re.split(r"_|(?<=[a-z])(?=[A-Z])", name) if w]
    return " ".join(words).strip().capitalize() or name


# Chinese text for names whose words say plainly what they are (the app's language); others get a label.
ZH = {
    "add_device": "添加设备", "add_device_failure": "添加设备成功", "add_top_prompt": "#添加话题",
    "after_sale_phone": "售后电话", "atten_info_deficiency": "关注信息不完整", "atten_successful": "关注成功",
    "blue_search_prompt": "正在搜索附近的蓝牙设备", "body_special_title": "身体特殊情况", "can_btn": "取消",
    "cancel": "取消", "check_new_version_fail": "检查新版本失败", "checked_reconnect": "重新连接",
    "comment_prompt": "评论", "common_day": "日", "common_month": "月", "common_year": "年", "common_ok": "确定",
    "confirm_finish_prmpt": "确定结束烹饪吗？", "connect_reconnect": "重新连接", "connect_servie_fail": "连接服务失败",
    "continue_cook": "继续烹饪", "device_Failure_text": "设备故障", "device_alarm_close_content": "报警已关闭",
    "device_alarm_water_out": "水箱缺水，请加水", "device_close_text": "设备已关闭", "device_connected": "设备已连接",
    "device_name_message": "设备名称不能为空", "device_name_message_prompt": "请输入设备名称",
    "device_network_support_prompt_1": "仅支持2.4GHz WiFi网络", "device_network_support_prompt_2": "支持2.4GHz和5GHz WiFi网络",
    "device_network_support_prompt_3": "请确认WiFi网络类型", "device_new_connected": "新设备已连接",
    "device_open_text": "设备已开启",
    "device_steamOvenOne_name_baowen": "保温", "device_steamOvenOne_name_dijiare": "底加热",
    "device_steamOvenOne_name_exp": "专业模式", "device_steamOvenOne_name_faXiao": "发酵",
    "device_steamOvenOne_name_fengpeikao": "风焙烤", "device_steamOvenOne_name_fengshankao": "风扇烤",
    "device_steamOvenOne_name_gaoWenZhen": "高温蒸", "device_steamOvenOne_name_guoshuhonggan": "果蔬烘干",
    "device_steamOvenOne_name_jiankao": "煎烤", "device_steamOvenOne_name_jiedong": "解冻",
    "device_steamOvenOne_name_kaoshao": "烧烤", "device_steamOvenOne_name_kuaire": "快热",
    "device_steamOvenOne_name_kuaisuyure": "快速预热", "device_steamOvenOne_name_peikao": "焙烤",
    "device_steamOvenOne_name_qiangshaokao": "强烧烤", "device_steamOvenOne_name_shajun": "杀菌",
    "device_steamOvenOne_name_xianNenZheng": "鲜嫩蒸", "device_steamOvenOne_name_yingYangZheng": "营养蒸",
    "device_sterilizer_failed": "设置失败", "device_sterilizer_succeed": "设置成功",
    "device_stove_isLock": "灶具已锁定，请先解锁", "device_stove_not": "灶具未连接",
    "device_stove_off_desc": "确定要关闭灶具吗？", "device_stove_off_left_burner": "后关闭左灶",
    "device_stove_off_right_burner": "后关闭右灶", "dialog_affirm_text": "确定", "dialog_close_text": "关闭",
    "dialog_discover_new_version": "发现新版本", "dialog_ignore_text": "忽略", "dialog_try_again_text": "重试",
    "dialog_update_completion": "更新完成", "dialog_update_content_failed": "更新失败，请检查网络后重试",
    "dialog_update_content_failed_2": "更新失败，请稍后重试", "dialog_update_failed": "更新失败",
    "dialog_update_failed_2": "升级失败", "dialog_update_loading": "正在更新…", "dialog_update_text": "立即更新",
    "end_play_music": "结束播放", "end_play_music_content": "确定结束播放音乐吗？", "exit_the_program": "再按一次退出程序",
    "fan_Know": "我知道了", "fan_dialog_setting_check_for_updates": "检查更新", "fan_invalid_error": "烟机操作无效",
    "fan_oil_detection_clean_reset_succeed": "油网清洗提醒已复位", "fan_oil_dismantling_title": "油网拆洗",
    "fj_high_temp_prompt": "温度过高，是否继续烹饪？", "follow_now": "立即关注", "followed_user_prompt": "已关注该用户",
    "heater_zy_close": "增压已关闭", "heater_zy_open": "增压已开启", "is_login_pad": "是否登录平板？",
    "is_stop_cook_recipe_out": "确定停止烹饪并退出菜谱吗？", "language_set_fail_prompt": "语言设置失败",
    "last_version": "已是最新版本", "later": "稍后", "like_prompt": "赞", "login_suc": "登录成功",
    "msg_setting_title": "消息设置", "networkwrong": "网络异常，请检查网络", "news_info_prompt": "暂无消息",
    "ok_btn": "确定", "ok_delete": "确认删除", "open_blue_prompt": "请打开手机蓝牙", "oven_common_off": "烤箱已关闭",
    "oven_dis_con": "烤箱已断开连接", "post_prompt": "帖子", "pot_lisState": "锅具未连接",
    "pules_check_count": "已检测%1$s次", "pules_check_prompt": "请将手指放在检测区域",
    "pules_check_prompt_2": "检测中，请保持不动", "pules_check_prompt_3": "检测结果：%1$s", "pules_login": "脉搏检测",
    "re_update_device": "重新升级", "recipe_auto_cannel": "取消", "recipe_stove_head_is_working": "该灶头正在工作中",
    "regain_leave_factory_setting": "确定恢复出厂设置吗？", "roki_error_no_wifi": "请先连接WiFi",
    # the code underlines chars 14-24 and 25-31 as the two links
    "roki_priviacy_agreement_dialog": "欢迎使用ROKI！请您先阅读《用户服务使用协议》和《隐私政策》，点击“同意”即表示您已阅读并同意上述条款。",
    "search_device_blue": "正在搜索蓝牙设备", "search_device_prompt_1": "请确保设备已通电",
    "search_device_prompt_2": "正在搜索设备…", "search_device_prompt_3": "请靠近设备", "service_notice": "服务通知",
    "share_copy_fail_url": "复制链接失败", "share_copy_url": "链接已复制", "show_wifi_name": "当前WiFi名称",
    "stove_not_open_fire": "灶具未点火", "switch_icon_already_in_use": "使用中", "switch_icon_fail": "切换图标失败",
    "switch_icon_name_roki": "ROKI", "switch_icon_name_shishen": "食神", "switch_icon_toast_roki": "已切换为ROKI图标",
    "switch_icon_toast_shishen": "已切换为食神图标", "switch_icon_use_roki": "使用ROKI图标",
    "switch_icon_use_shishen": "使用食神图标", "talk_later": "以后再说", "title_leave_factory": "恢复出厂设置",
    "toast_problems_text": "出现问题，请稍后重试", "update_success": "升级成功", "user_birthday": "生日",
    "watch_circle_news": "查看圈子动态", "widget_added_action": "已添加", "widget_cooker_hood_configure_add": "添加",
    "widget_cooker_hood_configure_unsupported": "暂不支持", "widget_cooker_hood_list_desc": "烟机控制",
    "widget_cooking_inspiration_label": "烹饪灵感", "widget_daily_check_in_list_desc": "每日签到",
    "widget_daily_check_in_promo_full": "签到奖励已领满", "widget_daily_check_in_promo_prefix": "再签到",
    "widget_daily_inspiration_desc": "每日烹饪灵感", "widget_delicious_record_list_desc": "美味记录",
    "wifi_comm_fail": "WiFi通信失败", "work_start": "开始工作", "your_attention": "关注", "your_fans": "粉丝",
}


# ---------------------------------------------------------------------------------------------------------------
# main

REMOTE_LAYOUTS = set()
ITEM_LAYOUTS = set()


def main():
    if not glob.glob(os.path.join(AAR, "*", "R.txt")):
        print("genres: warning: no library resources under target/aar; run the build's generate-sources first",
              file=sys.stderr)
    units = load_units()
    index_classes(units)
    units_by_name = defaultdict(list)
    for u in units.values():
        units_by_name[u.name].append(u)
    for u in units.values():
        analyse(u, units_by_name)

    libs = lib_symbols()
    have = hand_made()
    defined = lambda typ, name: (typ, name) in libs or (typ, name) in have

    # all refs
    refs = defaultdict(lambda: defaultdict(list))  # type -> name -> [unit]
    for u in units.values():
        for m in RREF.finditer(u.text):
            refs[m.group(1)][m.group(2)].append(u)
    for name in PINNED.values():
        refs["id"].setdefault(name, [])

    # ---- layouts: ids per layout
    lay_ids = defaultdict(lambda: OrderedDict())  # layout -> id -> [types], hints

    def put(lay, rid, typ, hint):
        e = lay_ids[lay].setdefault(rid, [[], []])
        if typ:
            e[0].append(typ)
        if hint:
            e[1].append(hint)

    def layouts_of(u):
        return list(u.main) + list(u.item) + [l for b in u.bound.values() for l in b]

    # children of a unit (for pushing a base's lookups into the layouts of its subclasses)
    children = defaultdict(list)
    for u in units.values():
        for s in u.supers:
            for pu in units_by_name.get(s, []):
                if pu is not u:
                    children[id(pu)].append(u)

    def route_targets(u, route, depth=0):
        if route != "main" and route != "item":
            # the layout the variable was last given before this lookup (a dialog reused for several layouts)
            before = [l for p, l in u.bound_pos.get(route[1], []) if p < route[2]]
            if before:
                return [before[-1]]
            tg = list(u.bound.get(route[1], {}))
            if tg:
                return tg
            route = "main"
        if route == "item":
            tg = list(u.item) or list(u.rows) or list(u.main)
        else:
            tg = list(u.main) or list(u.item)
        return tg or layouts_of(u)

    def up_targets(u):
        """a class with no layout of its own that looks up views: those of the nearest base with a layout"""
        seen, todo = set(), [u]
        while todo:
            c = todo.pop(0)
            for s in c.supers:
                for pu in units_by_name.get(s, []):
                    if id(pu) in seen or pu is u:
                        continue
                    seen.add(id(pu))
                    if layouts_of(pu):
                        return list(pu.main) or layouts_of(pu)
                    todo.append(pu)
        return []

    synth = synthetic(units, units_by_name)
    orphans = []
    for u in units.values():
        for route, rid, typ, hint in u.looks:
            tg = route_targets(u, route)
            # a base whose layout comes from its subclasses: its lookups belong in theirs too
            pushed = False
            if route == "main" and (not u.main or not u.main_set) and children.get(id(u)):
                seen, stack = set(), list(children[id(u)])
                while stack:
                    c = stack.pop()
                    if id(c) in seen:
                        continue
                    seen.add(id(c))
                    ct = list(c.main) or list(c.item)
                    for l in ct:
                        put(l, rid, typ, hint); pushed = True
                    if not c.main_set:
                        stack.extend(children.get(id(c), []))
            if not tg and not pushed:
                tg = up_targets(u)
            for l in tg:
                put(l, rid, typ, hint)
            if not tg and not pushed:
                orphans.append((u, rid, typ, hint, route))
    # orphan lookups: classes with no layout of their own (view holders, helpers given a view): the layouts of
    # the classes that construct them
    users_of = {}
    for u, rid, typ, hint, route in orphans:
        if id(u) not in users_of:
            funs = [f for f in re.findall(r"^fun\s+(?:<[^>]*>\s*)?(\w+)\s*\(", u.text, re.M) if len(f) > 6]
            rx = re.compile(r"\b" + re.escape(u.name) + r"\s*(?:<[^()]*>)?\s*\(|\b" + re.escape(u.name) +
                            r"\s*\.\s*(?:INSTANCE\s*\.\s*|Companion\s*\.\s*)?\w+\s*\(" +
                            "".join(r"|(?<![\w.])" + f + r"\s*\(" for f in funs))
            users_of[id(u)] = [w for w in units.values() if w is not u and layouts_of(w)
                               and (u.name in w.text or funs) and rx.search(w.text)]
        users = users_of[id(u)]
        if not users and os.environ.get("GENRES_DEBUG"):
            print("ORPHAN", os.path.relpath(u.files[0], BASE), rid)
        for w in users:
            tg = (list(w.item) + [l for b in w.bound.values() for l in b]) if "Holder" in u.name else layouts_of(w)
            for l in tg or layouts_of(w):
                put(l, rid, typ, hint)
    for lay, ids in synth.items():
        for rid, ty in ids.items():
            if ty and "." not in ty:
                put(lay, rid, None, ty)
            else:
                put(lay, rid, ty, None)
            refs["id"].setdefault(rid, [])
    for u in units.values():
        ITEM_LAYOUTS.update(u.item)
    root_types = {}
    for u in units.values():
        root_types.update({k: v for k, v in u.root_types.items() if v})

    # ---- write layouts
    all_layouts = set(refs["layout"]) | set(lay_ids)
    placed = set()
    for lay in sorted(all_layouts):
        if defined("layout", lay):
            continue  # a hand-made (or library) layout: ids it lacks still go to ids.xml
        body = layout_xml(lay, lay_ids.get(lay, {}), root_types.get(lay), lay in REMOTE_LAYOUTS, units_by_name)
        write_xml(os.path.join(RES, "layout", lay + ".xml"), body)
        placed.update(lay_ids.get(lay, {}))

    # ---- values
    V = os.path.join(RES, "values")

    def vfile(name):
        """values/<name>.xml, or the first <name>_gen*.xml free when a hand-made (or hand-edited) file has the name;
        what such a file defines is not written again."""
        for suffix in ("", "_gen", "_gen2", "_gen3", "_gen4"):
            p = os.path.join(V, name + suffix + ".xml")
            if may_write(p):
                return p
        return p

    def values_xml(items):
        return '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "".join(items) + "</resources>\n"

    ids = sorted(n for n in refs["id"] if n not in placed and not defined("id", n) or n in PINNED.values())
    write_xml(vfile("ids"), values_xml(f'    <item type="id" name="{n}"/>\n' for n in ids))
    write_xml(vfile("public"), values_xml(f'    <public type="id" name="{n}" id="0x{v:08x}"/>\n'
                                          for v, n in PINNED.items()))

    # strings: args passed decide placeholders
    items = []
    for n in sorted(refs["string"]):
        if defined("string", n):
            continue
        nargs = 0
        for u in set(refs["string"][n]):
            for m in re.finditer(r"getString\s*\(\s*R\.string\." + n + r"\b\s*((?:,[^;\n]*)?)\)", u.text):
                a = m.group(1)
                depth, cnt = 0, 0
                for ch in a:
                    if ch in "([{":
                        depth += 1
                    elif ch in ")]}":
                        depth -= 1
                    elif ch == "," and depth == 0:
                        cnt += 1
                nargs = max(nargs, cnt)
            for m in re.finditer(r"String\.format\s*\([^;\n]*R\.string\." + n + r"\b\s*\)\s*((?:,[^;\n]*)?)\)", u.text):
                nargs = max(nargs, m.group(1).count(","))
        text = ZH.get(n, label(n))
        have_args = len(re.findall(r"%\d\$", text))
        if nargs > have_args:
            text = text + "".join(" %%%d$s" % (i + 1) for i in range(have_args, nargs))
        elif nargs == 0 and have_args:
            text = re.sub(r"%\d\$s", "", text)
        items.append(f'    <string name="{n}">{esc(text)}</string>\n')
    if items:
        write_xml(vfile("strings"), values_xml(items))

    items = []
    for n in sorted(refs["color"]):
        if defined("color", n):
            continue
        c = colour_for(n, "color")
        items.append(f'    <color name="{n}">{"#00000000" if c is None else hexc(c)}</color>\n')
    if items:
        write_xml(vfile("colors"), values_xml(items))

    items = []
    for n in sorted(refs["dimen"]):
        if defined("dimen", n):
            continue
        m = re.match(r"(dp|sp|px|x|y)_?(\d+)(?:_(\d+))?$", n)
        if m:
            val = m.group(2) + ("." + m.group(3) if m.group(3) else "")
            unit = {"sp": "sp", "px": "px"}.get(m.group(1), "dp")
            items.append(f'    <dimen name="{n}">{val}{unit}</dimen>\n')
        else:
            v = "12dp" if re.search(r"(radius|corner|space|margin|padding|inset)", n) else "16dp"
            if re.search(r"(text|font)_?size|_sp$", n):
                v = "14sp"
            items.append(f'    <dimen name="{n}">{v}</dimen>\n')
    if items:
        write_xml(vfile("dimens"), values_xml(items))

    items = []
    for n in sorted(refs["integer"]):
        if not defined("integer", n):
            m = re.search(r"(\d+)$", n)
            items.append(f'    <integer name="{n}">{m.group(1) if m else 1}</integer>\n')
    for n in sorted(refs["bool"]):
        if not defined("bool", n):
            items.append(f'    <bool name="{n}">false</bool>\n')
    for n in sorted(refs["array"]):
        if defined("array", n):
            continue
        kind = "string-array"
        for u in set(refs["array"][n]):
            if re.search(r"(getIntArray|obtainTypedArray)\s*\(\s*R\.array\." + n + r"\b", u.text):
                kind = "integer-array" if "getIntArray" in u.text else "array"
        if kind == "integer-array":
            items.append(f'    <integer-array name="{n}"><item>0</item><item>1</item></integer-array>\n')
        elif kind == "array":
            items.append(f'    <array name="{n}"><item>@android:color/black</item></array>\n')
        else:
            items.append(f'    <string-array name="{n}"><item>{esc(label(n))} 1</item>'
                         f'<item>{esc(label(n))} 2</item></string-array>\n')
    if items:
        write_xml(vfile("values_misc"), values_xml(items))

    # styles
    items = []
    for n in sorted(refs["style"]):
        if defined("style", n):
            continue
        ctx = " ".join(re.findall(r".{0,80}R\.style\." + n + r"\b.{0,30}", " ".join(u.text for u in set(refs["style"][n]))))
        if re.search(r"BottomSheet", n + ctx):
            parent, extra = "Theme.MaterialComponents.Light.BottomSheetDialog", ""
        elif re.search(r"(?i)(anim|animation)Style|setAnimationStyle|setAnimStyle|windowAnimations|"
                       r"setWindowAnimations", n + " " + ctx):
            parent, extra = "@android:style/Animation.Dialog", ""
        elif re.search(r"setTextAppearance|TextAppearance", ctx + n):
            parent, extra = "TextAppearance.AppCompat", ""
        elif re.search(r"(?i)dialog|Dialog\s*\(|super\s*\(\s*\w+\s*,|setStyle\s*\(|Sheet|popup", n + " " + ctx):
            parent = "Theme.AppCompat.Light.Dialog"
            extra = ('        <item name="windowNoTitle">true</item>\n'
                     '        <item name="android:windowBackground">@android:color/transparent</item>\n')
        else:
            parent, extra = "Theme.AppCompat.Light.NoActionBar", ""
        items.append(f'    <style name="{n}" parent="{parent}">\n{extra}    </style>\n' if extra else
                     f'    <style name="{n}" parent="{parent}"/>\n')
    if items:
        write_xml(vfile("styles"), values_xml(items))

    # styleables and attrs
    sty = refs["styleable"]
    roots = set()
    for u in units.values():
        for m in re.finditer(r"obtainStyledAttributes\s*\([^;]*?R\.styleable\.(\w+)", u.text):
            roots.add(m.group(1))
    for n in sty:
        if any(o.startswith(n + "_") for o in sty):
            roots.add(n)
    lib_attrs = lib_attr_formats()
    styleables = defaultdict(OrderedDict)
    attr_fmt = defaultdict(set)
    fmt_of = {"getColor": "color", "getColorStateList": "color", "getDimension": "dimension",
              "getDimensionPixelSize": "dimension", "getDimensionPixelOffset": "dimension",
              "getLayoutDimension": "dimension", "getBoolean": "boolean", "getInt": "integer",
              "getInteger": "integer", "getString": "string", "getText": "string", "getNonResourceString": "string",
              "getResourceId": "reference", "getDrawable": "reference", "getFloat": "float",
              "getFraction": "fraction", "getTextArray": "reference"}
    for n in sorted(sty):
        if n in roots:
            styleables.setdefault(n, OrderedDict())
            continue
        root = max((r for r in roots if n.startswith(r + "_")), key=len, default=None)
        if not root:
            continue
        a = n[len(root) + 1:]
        styleables[root][a] = 1
        for u in set(sty[n]):
            for m in re.finditer(r"\.(get\w+)\s*\(\s*R\.styleable\." + n + r"\b", u.text):
                if m.group(1) in fmt_of:
                    attr_fmt[a].add(fmt_of[m.group(1)])
    # styleables read by index (a.getColor(3, ...)): as many attrs as the highest index needs
    for u in units.values():
        for m in re.finditer(r"(\w+)\s*=\s*[^;\n]*obtainStyledAttributes\s*\([^;]*?R\.styleable\.(\w+)\b", u.text):
            var, sname = m.group(1), m.group(2)
            if sname not in styleables:
                continue
            idx = {}
            for g in re.finditer(r"\b" + re.escape(var) + r"\s*(?:!!|\?)?\.(get\w+)\s*\(\s*(\d+)\s*[,)]", u.text):
                if g.group(1) in fmt_of:
                    idx.setdefault(int(g.group(2)), set()).add(fmt_of[g.group(1)])
            have_n = len(styleables[sname])
            for i in range(have_n, max(idx, default=-1) + 1):
                a = sname[0].lower() + sname[1:] + "Attr" + str(i)
                styleables[sname][a] = 1
                attr_fmt[a] |= idx.get(i, {"string"})
    items = []
    for a in sorted({a for s in styleables.values() for a in s}):
        if a.startswith("android_") or a in lib_attrs or defined("attr", a):
            continue
        f = "|".join(sorted(attr_fmt[a])) or "string"
        items.append(f'    <attr name="{a}" format="{f}"/>\n')
    for s, attrs in sorted(styleables.items()):
        if defined("styleable", s):
            continue
        inner = "".join(f'        <attr name="{"android:" + a[8:] if a.startswith("android_") else a}"/>\n'
                        for a in attrs)
        items.append(f'    <declare-styleable name="{s}">\n{inner}    </declare-styleable>\n' if inner
                     else f'    <declare-styleable name="{s}"/>\n')
    for n in sorted(refs["attr"]):
        if not defined("attr", n) and n not in {a for s in styleables.values() for a in s}:
            items.append(f'    <attr name="{n}" format="reference"/>\n')
    if items:
        write_xml(vfile("attrs"), values_xml(items))

    # ---- art
    for typ in ("mipmap", "drawable"):
        for n in sorted(refs[typ]):
            if defined(typ, n):
                continue
            ctx = " ".join(u.text for u in set(refs[typ][n]))
            if typ == "drawable" and re.search(r"AnimationDrawable", ctx) and re.search(r"anim", n):
                frames = []
                for i, shade in enumerate(("on", "off")):
                    fn = f"{n}_frame{i + 1}"
                    write_bin(os.path.join(RES, "drawable", fn + ".png"), png(colour_for(n + "_" + shade)))
                    frames.append(f'    <item android:drawable="@drawable/{fn}" android:duration="300"/>\n')
                write_xml(os.path.join(RES, "drawable", n + ".xml"),
                          '<?xml version="1.0" encoding="utf-8"?>\n<animation-list xmlns:android='
                          '"http://schemas.android.com/apk/res/android" android:oneshot="false">\n' + "".join(frames)
                          + "</animation-list>\n")
                continue
            write_bin(os.path.join(RES, typ, n + ".png"), png(colour_for(n)))
    for n in sorted(refs["raw"]):
        if defined("raw", n):
            continue
        ctx = " ".join(u.text for u in set(refs["raw"][n]))
        if re.search(r"setAnimation\s*\(\s*(?:[\w.]+\.)?R\.raw\.|R\.raw\.\w+\s*:\s*R\.raw\.", ctx) and \
                re.search(r"setAnimation[^;\n]*\b" + n + r"\b|" + n + r"\b[^;\n]*\n[^;]*setAnimation|\bint animationRes\b",
                          ctx) or re.search(r"(?i)gif|lottie|anim|null\d", n) and "setAnimation" in ctx:
            write_bin(os.path.join(RES, "raw", n + ".json"), lottie(n))
        else:
            write_bin(os.path.join(RES, "raw", n + ".wav"), wav())
    for n in sorted(refs["anim"]):
        if defined("anim", n):
            continue
        write_xml(os.path.join(RES, "anim", n + ".xml"), anim_xml(n))

    handled = {"id", "layout", "string", "color", "dimen", "integer", "bool", "array", "style", "styleable", "attr",
               "mipmap", "drawable", "raw", "anim"}
    for typ in sorted(set(refs) - handled):
        missing = [n for n in refs[typ] if not defined(typ, n)]
        if missing:
            print(f"genres: R.{typ} is not generated yet: {', '.join(sorted(missing)[:10])}", file=sys.stderr)

    # ---- assets, xml, manifest
    assets(units)
    manifest(units, refs, defined)

    # generated files whose resource the code no longer uses
    done = set(written)
    for top in (RES, ASSETS):
        for d, _, fs in os.walk(top):
            for f in fs:
                p = os.path.join(d, f)
                if p not in done and p not in kept and may_write(p):
                    os.remove(p)
                    print("  removed:", os.path.relpath(p, BASE))

    print(f"genres: {len(written)} files up to date, {len(kept)} kept as edited by hand; "
          f"{len(all_layouts)} layouts, {len(ids)} ids in values")
    for k in kept:
        print("  kept:", os.path.relpath(k, BASE))


def anim_xml(n):
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    if "rotate" in n:
        body = (f'<rotate {ns} android:duration="1000" android:fromDegrees="0" android:toDegrees="360" '
                'android:pivotX="50%" android:pivotY="50%" android:repeatCount="infinite" '
                'android:interpolator="@android:anim/linear_interpolator"/>')
    elif re.search(r"(right|left|top|bottom|up|down)", n) and re.search(r"(slide|in|out|to)", n):
        d = re.search(r"(right|left|top|bottom|up|down)", n).group(1)
        axis = "X" if d in ("right", "left") else "Y"
        off = "100%" if d in ("right", "bottom", "down") else "-100%"
        frm, to = (off, "0") if re.search(r"_in$|_in_|enter", n) else ("0", off)
        if "top_to_bottom" in n:
            frm, to = "-100%", "0"
        body = f'<translate {ns} android:duration="300" android:from{axis}Delta="{frm}" android:to{axis}Delta="{to}"/>'
    elif "alpha" in n or "blink" in n or "dot" in n:
        body = (f'<alpha {ns} android:duration="600" android:fromAlpha="1.0" android:toAlpha="0.2" '
                'android:repeatCount="infinite" android:repeatMode="reverse"/>')
    else:
        body = f'<alpha {ns} android:duration="300" android:fromAlpha="0.0" android:toAlpha="1.0"/>'
    return '<?xml version="1.0" encoding="utf-8"?>\n' + body + "\n"


def layout_xml(lay, ids, root_type, remote, units_by_name):
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    item = lay.startswith(("item", "adapter")) or "_item" in lay or lay in ITEM_LAYOUTS
    views = []
    for rid, (types, hints) in ids.items():
        full = best_type(types) if types else None
        if not full or simple(full) == "View":
            h = pick_hint(hints)
            if h:
                pick = (FRAMEWORK[h] + "." + h) if h in FRAMEWORK else KNOWN_LIB.get(h, h)
                full = pick if not full or simple(pick) != "View" else full
        full = concrete(full or "android.view.View")
        if remote:
            s = simple(full)
            if s not in ("TextView", "ImageView", "ProgressBar", "ListView", "GridView", "Chronometer", "Button",
                         "ImageButton", "LinearLayout", "FrameLayout", "RelativeLayout", "StackView",
                         "AdapterViewFlipper", "ViewFlipper", "AnalogClock", "TextClock"):
                full = "android.widget.FrameLayout"
        views.append([rid, full])
    if root_type and ids:
        root_type = None  # a root the code casts can't hold the views it looks up; keep the plain root
    if root_type:
        return (f'<?xml version="1.0" encoding="utf-8"?>\n<{xml_tag(root_type)} {ns}\n'
                f'    android:layout_width="match_parent"\n    android:layout_height="wrap_content"/>\n')
    # nesting the code needs: radio buttons in their group, a list in its refresh layout
    groups = [v for v in views if simple(v[1]) == "RadioGroup"]
    refresh = [v for v in views if "Refresh" in simple(v[1]) and simple(v[1]) not in ("RefreshHeader",)]
    lists = [v for v in views if simple(v[1]) in LIST_TYPES or simple(v[1]).endswith("RecyclerView")]
    nest = defaultdict(list)
    if groups:
        for v in views:
            if simple(v[1]) == "RadioButton":
                nest[groups[0][0]].append(v)
    if refresh and lists:
        nest[refresh[0][0]].append(lists[0])
    inner = {id(v) for vs in nest.values() for v in vs}

    def el(v, depth, parent_linear):
        rid, full = v
        s = simple(full)
        pad = "    " * depth
        fill = s in FILL_TYPES or s.endswith(("RecyclerView", "RefreshLayout", "WebView", "Pager"))
        w = "match_parent" if fill or s.endswith("EditText") or s in ("LinearLayout", "FrameLayout", "RelativeLayout", "RadioGroup",
                                            "ConstraintLayout", "TabLayout") else "wrap_content"
        hgt = "wrap_content"
        extra = ""
        if fill and wrap_root and depth == 1:
            pass  # in a row that wraps its content a list takes the height of its items
        elif fill:
            hgt = "0dp" if parent_linear else "match_parent"
            if parent_linear:
                extra = ' android:layout_weight="1"'
        if full == "android.view.View":  # wrap_content would take all the space its parent offers: a small size
            divider = re.search(r"(?:^|_)(?:line|divider|split)(?:_?\d+)?(?:$|_)", rid) and \
                not rid.startswith(("iv_", "ver_"))
            w, hgt = ("match_parent", "1dp") if divider else ("24dp", "24dp")
        if s in ("LinearLayout", "RadioGroup"):
            extra += ' android:orientation="vertical"'
        kids = nest.get(rid, [])
        head = (f'{pad}<{xml_tag(full)} android:id="@+id/{rid}" android:layout_width="{w}" '
                f'android:layout_height="{hgt}"{extra}')
        if not kids:
            return head + " />\n"
        lin = s in ("LinearLayout", "RadioGroup")
        return head + ">\n" + "".join(el(k, depth + 1, lin) for k in kids) + f"{pad}</{xml_tag(full)}>\n"
    h = "wrap_content" if item or remote else "match_parent"
    wrap_root = h == "wrap_content"
    body = "".join(el(v, 1, True) for v in views if id(v) not in inner)
    return (f'<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout {ns}\n    android:layout_width="match_parent"\n'
            f'    android:layout_height="{h}"\n    android:orientation="vertical"' +
            (">\n" + body + "</LinearLayout>\n" if body else " />\n"))


# ---------------------------------------------------------------------------------------------------------------
# assets

def assets(units):
    """Lottie animations the code plays from assets, and local pages it opens. Other assets the code reads
    (configs with fallbacks, zips named at run time, fonts) are not made up."""
    anims, pages = set(), set()
    for u in units.values():
        t = u.text
        for m in re.finditer(r"\.(?:setAnimation|setAnimationFromUrl)\s*\(\s*\"([^\"]+\.json)\"", t):
            anims.add(m.group(1))
        for m in re.finditer(r"LottieCompositionFactory\.fromAsset\s*\([^,]*,\s*\"([^\"]+)\"", t):
            anims.add(m.group(1))
        for m in re.finditer(r"\"file:///android_asset/([^\"?#]+\.html?)", t):
            pages.add(m.group(1))
    for n in sorted(anims):
        write_bin(os.path.join(ASSETS, n), lottie(os.path.basename(n)))
    for n in sorted(pages):
        write_bin(os.path.join(ASSETS, n),
                  b"<!DOCTYPE html><!-- " + BIN_MARK + b" --><html><head><meta charset=\"utf-8\"></head><body></body></html>\n")


# ---------------------------------------------------------------------------------------------------------------
# manifest

ACT_BASES = {"Activity", "AppCompatActivity", "FragmentActivity", "ComponentActivity", "ListActivity",
             "PreferenceActivity", "TabActivity", "AccountAuthenticatorActivity"}
SRV_BASES = {"Service", "IntentService", "JobIntentService", "JobService", "LifecycleService",
             "AccessibilityService", "NotificationListenerService", "MediaBrowserServiceCompat",
             "RemoteViewsService", "TileService", "InputMethodService", "VpnService"}
RCV_BASES = {"BroadcastReceiver", "AppWidgetProvider", "DeviceAdminReceiver"}
PRV_BASES = {"ContentProvider", "FileProvider"}


def kind_of(full, depth=0):
    if depth > 15:
        return None
    s = simple(full)
    if s in ACT_BASES:
        return "activity"
    if s in SRV_BASES:
        return "service"
    if s in RCV_BASES:
        return "receiver"
    if s in PRV_BASES:
        return "provider"
    sups = CLASS_SUPERS.get(full)
    if sups is None:
        cands = CLASS_INDEX.get(s, [])
        if len(cands) == 1:
            sups = CLASS_SUPERS.get(cands[0])
    if not sups:
        # a base that is not in the tree: decide by its name
        if s.endswith("Activity"):
            return "activity"
        if s.endswith("Receiver"):
            return "receiver"
        if s.endswith("Service") and not full.startswith(("com.elsaria", "com.valmebex")):
            return "service"
        return None
    for x in sups:
        k = kind_of(x, depth + 1)
        if k:
            return k
    return None


def manifest(units, refs, defined):
    comps = defaultdict(list)
    for full in sorted(CLASS_IN_MAIN):
        if full in CLASS_ABSTRACT:
            continue
        k = kind_of(full)
        if k:
            comps[k].append(full)
    X = os.path.join(RES, "xml")
    text_all = "\n".join(u.text for u in units.values())
    out = []
    A = "android:"
    welcome = PKG + ".ui.form.WelcomeActivity"  # the start, behind the two launcher aliases AppIconHelper switches
    comps["activity"] = [welcome] + [a for a in comps["activity"] if a != welcome]
    for a in comps["activity"]:
        if a == welcome:
            out.append(f'        <activity {A}name="{a}" {A}exported="true" {A}theme="@style/AppTheme" />\n')
            # AppIconHelper: neither alias switched yet means SHISHEN, so that one is on by default
            shishen_icon = "ic_launcher_shishen" if "ic_launcher_shishen" in refs["mipmap"] else "ic_launcher"
            for alias, enabled, icon in (("WelcomeActivityShishen", "true", shishen_icon),
                                         ("WelcomeActivityRoki", "false", "ic_launcher")):
                out.append(f'        <activity-alias {A}name="{PKG}.ui.form.{alias}" {A}enabled="{enabled}"\n'
                           f'            {A}icon="@mipmap/{icon}" {A}exported="true" {A}targetActivity="{a}">\n'
                           f'            <intent-filter>\n'
                           f'                <action {A}name="android.intent.action.MAIN" />\n'
                           f'                <category {A}name="android.intent.category.LAUNCHER" />\n'
                           f'            </intent-filter>\n        </activity-alias>\n')
            continue
        if simple(a).endswith("WidgetConfigureActivity") and "EXTRA_APPWIDGET_ID" in CLASS_UNIT[a].text:
            out.append(f'        <activity {A}name="{a}" {A}exported="true">\n            <intent-filter>\n'
                       f'                <action {A}name="android.appwidget.action.APPWIDGET_CONFIGURE" />\n'
                       f'            </intent-filter>\n        </activity>\n')
            continue
        out.append(f'        <activity {A}name="{a}" {A}exported="false" />\n')
    fg_perms = set()
    for s in comps["service"]:
        st = CLASS_UNIT[s].text
        fg = ""
        if "startForeground(" in st:  # targetSdk 34 wants each foreground service's type
            if re.search(r"(?i)bluetooth|\bble|gatt", simple(s) + st):
                typ = "connectedDevice"
            elif re.search(r"(?i)call|通话|AudioRecord|microphone", simple(s) + st):
                typ = "phoneCall"  # a voice call; "microphone" is past the API 29 aapt here
                fg_perms.add("MANAGE_OWN_CALLS")
            elif re.search(r"(?i)MediaPlayer|music", st):
                typ = "mediaPlayback"
            else:
                typ = "dataSync"
            fg = f' {A}foregroundServiceType="{typ}"'
            fg_perms.add("FOREGROUND_SERVICE_" + re.sub(r"(?<!^)(?=[A-Z])", "_", typ).upper())
        out.append(f'        <service {A}name="{s}" {A}exported="false"{fg} />\n')
    for r in comps["receiver"]:
        u = CLASS_UNIT[r]
        widget = re.search(r"\bAppWidgetProvider\b", u.text) is not None
        sr = simple(r)
        if not widget and re.search(r"(?:new\s+|(?<![\w.:])){0}\s*\(".format(sr), text_all) and \
                not re.search(r"\b{0}(?:::class\.java|\.class)\b".format(sr), text_all):
            continue  # only registered at run time
        actions = receiver_actions(u, text_all)
        if widget:
            actions = ["android.appwidget.action.APPWIDGET_UPDATE"] + [x for x in actions if "APPWIDGET" not in x]
        body = ""
        if actions:
            body += "            <intent-filter>\n" + "".join(
                f'                <action {A}name="{x}" />\n' for x in actions) + "            </intent-filter>\n"
        if widget:
            info = re.sub(r"(?<!^)(?=[A-Z])", "_", simple(r)).lower() + "_info"
            lays = [l for l in re.findall(r"R\.layout\.(\w+)", u.text)] or ["widget_placeholder"]
            ca = [a for a in comps["activity"] if simple(a) == simple(r).replace("Provider", "ConfigureActivity")]
            conf = f'    android:configure="{ca[0]}"\n' if ca else ""
            write_xml(os.path.join(X, info + ".xml"),
                      '<?xml version="1.0" encoding="utf-8"?>\n<appwidget-provider xmlns:android='
                      '"http://schemas.android.com/apk/res/android"\n    android:minWidth="250dp"\n'
                      '    android:minHeight="110dp"\n    android:updatePeriodMillis="1800000"\n'
                      f'    android:initialLayout="@layout/{lays[0]}"\n    android:resizeMode="horizontal|vertical"\n'
                      + conf + '    android:widgetCategory="home_screen" />\n')
            if lays == ["widget_placeholder"]:
                write_xml(os.path.join(RES, "layout", "widget_placeholder.xml"),
                          layout_xml("widget_placeholder", {}, None, True, {}))
            body += f'            <meta-data {A}name="android.appwidget.provider" {A}resource="@xml/{info}" />\n'
        exp = "true" if actions else "false"
        out.append(f'        <receiver {A}name="{r}" {A}exported="{exp}"' +
                   (f">\n{body}        </receiver>\n" if body else " />\n"))
    paths = ('<?xml version="1.0" encoding="utf-8"?>\n<paths>\n    <root-path name="root" path="." />\n'
             '    <files-path name="files" path="." />\n    <cache-path name="cache" path="." />\n'
             '    <external-path name="external" path="." />\n'
             '    <external-files-path name="external_files" path="." />\n'
             '    <external-cache-path name="external_cache" path="." />\n</paths>\n')
    provs = []
    if "FileProvider.getUriForFile" in text_all and re.search(r"\.fileprovider\"", text_all):
        provs.append(("androidx.core.content.FileProvider", PKG + ".fileprovider"))
    for p in comps["provider"]:
        auth = PKG + "." + simple(p).lower()
        if re.search(r"\bFileProvider\b", CLASS_UNIT[p].text) and re.search(r"getUriForFile\s*\(\s*[^,]+,\s*\"roki\"",
                                                                             text_all):
            auth = "roki"
        provs.append((p, auth))
    if provs:
        write_xml(os.path.join(X, "file_paths.xml"), paths)
    for p, auth in provs:
        fp = p.endswith("FileProvider") or "FileProvider" in " ".join(CLASS_SUPERS.get(p, []))
        out.append(f'        <provider {A}name="{p}" {A}authorities="{auth}"\n'
                   f'            {A}exported="false" {A}grantUriPermissions="{"true" if fp else "false"}"' +
                   (f'>\n            <meta-data {A}name="android.support.FILE_PROVIDER_PATHS" '
                    f'{A}resource="@xml/file_paths" />\n        </provider>\n' if fp else " />\n"))
    perms = set()
    for m in re.finditer(r"Manifest\.permission\.(\w+)|\"android\.permission\.(\w+)\"", text_all):
        perms.add(m.group(1) or m.group(2))
    perms |= {"INTERNET", "ACCESS_NETWORK_STATE", "ACCESS_WIFI_STATE"} if "OkHttp" in text_all or \
        "HttpURLConnection" in text_all else set()
    if "CHANGE_WIFI" in text_all or "WifiManager" in text_all:
        perms |= {"ACCESS_WIFI_STATE", "CHANGE_WIFI_STATE"}
    if "BluetoothAdapter" in text_all or "BLUETOOTH_CONNECT" in perms:
        perms |= {"BLUETOOTH", "BLUETOOTH_ADMIN"}
    if "Vibrator" in text_all:
        perms.add("VIBRATE")
    if "POST_NOTIFICATIONS" in text_all or "NotificationManager" in text_all:
        perms.add("POST_NOTIFICATIONS")
    if "startForeground" in text_all:
        perms.add("FOREGROUND_SERVICE")
    if "REQUEST_INSTALL_PACKAGES" in text_all or "application/vnd.android.package-archive" in text_all:
        perms.add("REQUEST_INSTALL_PACKAGES")
    perms |= fg_perms
    if "newWakeLock" in text_all:
        perms.add("WAKE_LOCK")
    perms.discard("BLUETOOTH_PRIVILEGED")  # a system permission an app can't hold
    up = "".join(f'    <uses-permission android:name="android.permission.{p}" />\n' for p in sorted(perms))
    body = ('<?xml version="1.0" encoding="utf-8"?>\n'
            '<manifest xmlns:android="http://schemas.android.com/apk/res/android"\n'
            f'    package="{PKG}"\n    android:versionCode="621"\n    android:versionName="6.2.1">\n\n'
            '    <uses-sdk android:minSdkVersion="24" android:targetSdkVersion="34" />\n\n' + up +
            '\n    <application\n        android:name="com.valmebex.roki.MobApp"\n'
            '        android:allowBackup="false"\n        android:icon="@mipmap/ic_launcher"\n'
            '        android:label="@string/app_name"\n        android:supportsRtl="true"\n'
            '        android:theme="@style/AppTheme"\n        android:usesCleartextTraffic="true">\n' +
            "".join(out) + "    </application>\n</manifest>\n")
    if not defined("mipmap", "ic_launcher"):
        write_bin(os.path.join(RES, "mipmap", "ic_launcher.png"), png(colour_for("ic_launcher")))
    if os.path.exists(MANIFEST) and not may_write(MANIFEST):
        s = open(MANIFEST, encoding="utf-8").read()
        if "<activity" in s or "<service" in s:  # a hand-made manifest with components: leave it
            kept.append(MANIFEST)
            return
        os.remove(MANIFEST)  # the first minimal one (no components): replaced by the generated one
    write_xml(MANIFEST, body)


def receiver_actions(u, text_all):
    acts = []
    t = u.text
    for m in re.finditer(r"\"((?:android\.intent\.action|android\.appwidget\.action|android\.net\.[\w.]*|"
                         r"[\w.]*(?:action|ACTION)[\w.]*))\"", t):
        if "." in m.group(1) and m.group(1) not in acts:
            acts.append(m.group(1))
    for m in re.finditer(r"Intent\.(ACTION_\w+)", t):
        mp = {"ACTION_BOOT_COMPLETED": "android.intent.action.BOOT_COMPLETED",
              "ACTION_SCREEN_ON": None, "ACTION_SCREEN_OFF": None,
              "ACTION_PACKAGE_ADDED": "android.intent.action.PACKAGE_ADDED",
              "ACTION_MY_PACKAGE_REPLACED": "android.intent.action.MY_PACKAGE_REPLACED",
              "ACTION_LOCALE_CHANGED": "android.intent.action.LOCALE_CHANGED"}
        x = mp.get(m.group(1))
        if x and x not in acts:
            acts.append(x)
    return acts


if __name__ == "__main__":
    main()
    if "--check" in sys.argv:
        import shutil
        shutil.rmtree("/tmp/rgen", ignore_errors=True)
        os.makedirs("/tmp/rgen")
        cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", RES]
        for d in sorted(glob.glob(os.path.join(AAR, "*", "res"))):
            cmd += ["-S", d]
        cmd += ["-S", os.path.join(BASE, "target/lstar"), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "--extra-packages", "com.lihang:com.hjq.shape", "-J", "/tmp/rgen", "-F", "/tmp/res.ap_"]
        if os.path.isdir(ASSETS):
            cmd += ["-A", ASSETS]
        r = subprocess.run(cmd)
        sys.exit(r.returncode)
