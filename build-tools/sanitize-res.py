#!/usr/bin/env python3
"""Makes the resources of the newer AARs (material 1.9, core 1.9, appcompat 1.6) acceptable to aapt v1,
which links against API 29 and knows no aapt2-only constructs; then, with --r, puts back the R fields
that stripping android:lStar took away (core >= 1.7 reads ColorStateListItem_android_lStar).
  sanitize-res.py AAR_DIR        before aapt
  sanitize-res.py --r R_DIR      after aapt, on the generated R classes"""
import glob, os, re, shutil, sys

if sys.argv[1] == '--r':
    for f in glob.glob(sys.argv[2] + '/**/R.java', recursive=True):
        s = open(f, encoding='utf-8').read()
        m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', s)
        if m and 'ColorStateListItem_android_lStar' not in s:
            s = s.replace(m.group(0), m.group(0) + '\n        public static final int ColorStateListItem_android_lStar = ' + m.group(2) + ';')
            open(f, 'w', encoding='utf-8').write(s)
    sys.exit(0)
aar = sys.argv[1]
for d in glob.glob(f'{aar}/*/res/*'):            # API 31+ folders name framework resources API 29 lacks
    if re.search(r'-v(3[1-9]|[4-9][0-9])(\b|$|-)', os.path.basename(d)):
        shutil.rmtree(d)
files = glob.glob(f'{aar}/*/res/**/*.xml', recursive=True)
macros = {}
for f in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
def resolve(v, depth=0):
    m = re.fullmatch(r'\s*@macro/(\S+)\s*', v)
    return resolve(macros[m.group(1)], depth + 1) if m and depth < 10 else v.strip()
for f in files:
    s = o = open(f, encoding='utf-8').read()
    s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)                       # macros are inlined
    s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: resolve('@macro/' + m.group(1)), s)
    s = re.sub(r'<attr name="android:lStar"\s*/>', '', s)                              # API 31 attribute
    s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
    s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%p?)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    if s != o:
        open(f, 'w', encoding='utf-8').write(s)
