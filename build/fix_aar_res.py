#!/usr/bin/env python3
"""Makes an AAR's values readable by Debian's aapt2 (2.19, linking against the API 29 framework): no -v3x folders,
no android:lStar, and <macro> values (which this aapt2 does not know) written in where they are used.
Usage: fix_aar_res.py RES_DIR"""
import os, re, shutil, sys
res = sys.argv[1]
for d in os.listdir(res):  # the framework that aapt links against is API 29
    if re.search(r'-v(3\d)\b', d): shutil.rmtree(os.path.join(res, d))
files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros = {}
for p in files:
    if '/values' in p:
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()))
for p in files:
    s = o = open(p, encoding='utf-8').read()
    if '/values' in p:
        s = re.sub(r'.*<attr name="android:lStar".*\n', '', s)
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
    if macros:
        s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    if s != o:
        open(p, 'w', encoding='utf-8').write(s)
