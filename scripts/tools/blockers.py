import sys,re,os,collections; sys.path.insert(0,'/work/tools'); import deps_closure as d
log=open(sys.argv[1]).read(); target=sys.argv[2]
bad=set()
for m in re.finditer(r'target/src/(\S+?\.(?:kt|java)):\d+(?::\d+)?: error',log):
    p='src/main/java/'+m.group(1)
    if os.path.exists(p): bad.add(p)
decl,info=d.index(['src/main/java','stubs'])
names=collections.defaultdict(list)
for fq,p in decl.items():
    cpkg,cname=fq.rsplit('.',1); names[cname].append((cpkg,fq,p))
fwd=collections.defaultdict(set)
for g,(pkg,imps,toks) in info.items():
    impset=set(imps); wild={i[:-2] for i in imps if i.endswith('.*')}
    for t in toks:
        for cpkg,fq,p in names.get(t,()):
            if p!=g and (fq in impset or cpkg==pkg or cpkg in wild): fwd[g].add(p)
seen={target}; q=[target]
while q:
    f=q.pop()
    for p in fwd.get(f,()):
        if p not in seen: seen.add(p); q.append(p)
for b in sorted(bad & seen): print(b)
