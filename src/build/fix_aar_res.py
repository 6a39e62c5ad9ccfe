"""Rewrites an AAR's res/ folder into what aapt v1 reads: the newer shorthand <id name="x"/>, format= on
android: attributes inside styleables, and <macro> definitions (inlined where they are referenced)."""
import os, re, sys

res = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros = {}
for f in files:
    if '/values' in f:
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2)
for f in files:
    s = open(f, encoding='utf-8').read()
    t = s
    if '/values' in f:
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
        t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
        t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)

# aapt v1 reads a layout's @id/x only after some @+id/x has declared it: declare every referenced id.
declared, used = set(), set()
for f in files:
    s = open(f, encoding='utf-8').read()
    if '/values' in f:
        declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', s))
        declared.update(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', s))
    else:
        used.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', s))
missing = sorted(used - declared)
if missing:
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'aapt1_ids.xml'), 'w') as out:
        out.write('<resources>\n' + ''.join(f'<item type="id" name="{n}"/>\n' for n in missing) + '</resources>\n')
