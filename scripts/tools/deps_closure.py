import os, re, collections
def index(roots):
    decl = {}   # fqn -> file
    info = {}   # file -> (pkg, imports, tokens)
    for root in roots:
        for d, _, fs in os.walk(root):
            for f in fs:
                if not f.endswith(('.kt', '.java')): continue
                p = os.path.join(d, f)
                s = open(p, encoding='utf-8', errors='replace').read()
                m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
                pkg = m.group(1) if m else ''
                for c in re.findall(r'^(?:(?:public|private|internal|abstract|open|final|data|sealed|enum|annotation|static)\s+)*(?:class|interface|object|enum|@interface)\s+(\w+)', s, re.M):
                    decl.setdefault(pkg + '.' + c, p)
                imps = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)', s, re.M)
                code = re.sub(r'/\*.*?\*/', ' ', s, flags=re.S)
                code = re.sub(r'"(?:\\.|[^"\\\n])*"', '""', code)
                code = re.sub(r'//[^\n]*', ' ', code)
                toks = set(re.findall(r'\b[A-Z]\w*\b', code))
                info[p] = (pkg, imps, toks)
    return decl, info
def dependents(bad, roots):
    decl, info = index(roots)
    byfile = collections.defaultdict(set)
    for fq, p in decl.items(): byfile[p].add(fq)
    # reverse map: for each file, which files reference its classes
    rev = collections.defaultdict(set)
    names = collections.defaultdict(list)
    for fq, p in decl.items():
        cpkg, cname = fq.rsplit('.', 1) if '.' in fq else ('', fq)
        names[cname].append((cpkg, fq, p))
    for g, (pkg, imps, toks) in info.items():
        impset = set(imps)
        wild = {i[:-2] for i in imps if i.endswith('.*')}
        for t in toks:
            for cpkg, fq, p in names.get(t, ()):
                if p != g and (fq in impset or cpkg == pkg or cpkg in wild):
                    rev[p].add(g)
    out = set(bad); todo = list(bad)
    while todo:
        f = todo.pop()
        for g in rev.get(f, ()):
            if g not in out: out.add(g); todo.append(g)
    return out
