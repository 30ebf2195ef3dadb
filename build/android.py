#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Maven puts no AAR on a class path and there is no Android SDK here, so this script:
1. links the sources in build (src/main/java less the pom's app.excluded globs, and stubs/) into
   target/app-src;
2. unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs into target/test-classes);
3. links the app's res with the AARs' res with Debian's aapt v1 into target/resources.ap_, writing the
   app's R.java, after small rewrites of library resource forms aapt v1 can't read;
4. writes each library's R class from its own R.txt with the ids aapt assigned;
5. merges the libraries' manifest entries into target/AndroidManifest.xml and writes the
   test_config.properties through which Robolectric finds the resources;
6. builds the stand-in native library `secrets` (stubs/native) with gcc and the JDK's JNI headers.
"""
import fnmatch, glob, io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
APP_PKG = 'com.selsarel.android.readout'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
globs = sys.argv[1].split() if len(sys.argv) > 1 else []
excluded = [g for g in globs if not g.startswith('!')]
kept = [g for g in globs if g.startswith('!')]  # '!glob': in the build though a glob above excludes it


def link_sources():
    out = os.path.join(T, 'app-src')
    shutil.rmtree(out, ignore_errors=True)
    src = os.path.join(ROOT, 'src/main/java')
    for base in (src, os.path.join(ROOT, 'stubs')):
        for path in glob.glob(base + '/**/*.*', recursive=True):
            rel = os.path.relpath(path, base)
            if not rel.endswith(('.java', '.kt')):
                continue
            if base == src and any(fnmatch.fnmatch(rel, g) for g in excluded) \
                    and not any(fnmatch.fnmatch(rel, g[1:]) for g in kept):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)
    return out


def unzip_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or (name.startswith('META-INF/') and not name.endswith('.kotlin_module')):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(jar.read(name))


class Aar:
    def __init__(self, path, dest):
        self.name = os.path.basename(path)[:-4]
        self.dir = os.path.join(T, 'aar-x', self.name)
        shutil.rmtree(self.dir, ignore_errors=True)
        with zipfile.ZipFile(path) as z:
            for n in z.namelist():
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    unzip_jar(z.read(n), dest)
                elif n.startswith(('res/', 'assets/')) or n in ('R.txt', 'AndroidManifest.xml'):
                    if not n.endswith('/'):
                        z.extract(n, self.dir)
        manifest = self.read('AndroidManifest.xml')
        self.package = re.search(r'package="([^"]+)"', manifest).group(1) if manifest else None

    def read(self, name):
        path = os.path.join(self.dir, name)
        return open(path, encoding='utf-8').read() if os.path.exists(path) else ''


def fix_library_res(res):
    """Rewrites the few newer resource forms that aapt v1 (API 29) rejects."""
    paths = glob.glob(res + '/**/*.xml', recursive=True)
    macros = {}
    fractions = set()
    for path in paths:
        text = open(path, encoding='utf-8').read()
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
        fractions.update(re.findall(r'<dimen name="([^"]+)">\d+%</dimen>', text))
    for path in paths:
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
        new = re.sub(r'@dimen/(\w+)', lambda m: ('@fraction/' if m.group(1) in fractions else '@dimen/') + m.group(1), new)
        if '/values' in path:
            new = re.sub(r'<macro [^>]*>.*?</macro>', '', new, flags=re.S)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<dimen name="([^"]+)">(\d+)%</dimen>',
                         r'<item name="\1" type="fraction">\2%</item>', new)
            new = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', new)
            new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', new)
            new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
            new = dedupe_styleable_attrs(new)
            new = re.sub(r'<string name="([^"]+)">([^<]*%s[^<]*%s[^<]*)</string>',
                         r'<string name="\1" formatted="false">\2</string>', new)
        else:
            new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
        if '/layout' in path:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def dedupe_styleable_attrs(text):
    def one(m):
        seen, lines = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and line.strip().endswith('/>'):
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            lines.append(line)
        return '\n'.join(lines)
    return re.sub(r'<declare-styleable .*?</declare-styleable>', one, text, flags=re.S)


def merged_manifest(aars):
    app = open(os.path.join(ROOT, 'src/main/AndroidManifest.xml'), encoding='utf-8').read()
    entries = []
    for aar in aars:
        body = re.search(r'<application[^>]*?>(.*)</application>', aar.read('AndroidManifest.xml'), re.S)
        if body:
            entries.append(re.sub(r'\s+tools:\w+="[^"]*"', '', body.group(1).replace('${applicationId}', APP_PKG)))
    providers = {}
    rest = []
    for e in entries:
        for p in re.findall(r'<provider.*?</provider>|<provider[^>]*/>', e, re.S):
            auth = re.search(r'android:authorities="([^"]+)"', p)
            key = auth.group(1) if auth else p
            if key in providers:  # one provider an authority: join their meta-data
                metas = re.findall(r'<meta-data[^>]*/>', p)
                providers[key] = providers[key].replace('</provider>', '\n'.join(metas) + '</provider>')
            else:
                providers[key] = p
        rest.append(re.sub(r'<provider.*?</provider>|<provider[^>]*/>', '', e, flags=re.S))
    merged = app.replace('</application>', '\n'.join(list(providers.values()) + rest) + '\n</application>')
    path = os.path.join(T, 'AndroidManifest.xml')
    with open(path, 'w', encoding='utf-8') as f:
        f.write(merged)
    return path


def read_symbols(path):
    """R.txt lines as (type, kind, name, value) in order."""
    rows = []
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            rows.append((parts[1], parts[0], parts[2], parts[3].strip()))
    return rows


def library_r(aar, ids, app_attrs, out):
    rows = read_symbols(os.path.join(aar.dir, 'R.txt'))
    body = {}
    i = 0
    while i < len(rows):
        typ, kind, name, value = rows[i]
        if kind == 'int[]':
            old = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', value)]
            children = []
            i += 1
            while i < len(rows) and rows[i][1] == 'int' and rows[i][0] == 'styleable':
                children.append(rows[i])
                i += 1
            attrs = []
            for _, _, cname, cvalue in children:
                attr = cname[len(name) + 1:]
                idx = int(cvalue)
                if attr.startswith('android_'):
                    attrs.append((cname, old[idx] if idx < len(old) else 0))
                else:
                    attrs.append((cname, app_attrs.get(attr, old[idx] if idx < len(old) else 0)))
            order = sorted(set(v for _, v in attrs))
            body.setdefault('styleable', []).append(
                '    public static final int[] %s = { %s };' % (name, ', '.join('0x%08x' % v for v in order)))
            for cname, v in attrs:
                body['styleable'].append('    public static final int %s = %d;' % (cname, order.index(v)))
            continue
        v = ids.get((typ, name), value)
        body.setdefault(typ, []).append('    public static final int %s = %s;' % (name, v))
        i += 1
    java = ['package %s;' % aar.package, '', 'public final class R {']
    for typ, lines in body.items():
        java.append('  public static final class %s {' % typ)
        java.extend(lines)
        java.append('  }')
    java.append('}')
    path = os.path.join(out, *aar.package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('\n'.join(java) + '\n')


def link_resources(aars, src_out):
    res_dirs = [os.path.join(ROOT, 'src/main/res')]
    first = ['material', 'appcompat-1', 'appcompat-resources']
    ordered = sorted(aars, key=lambda a: next((i for i, p in enumerate(first) if a.name.startswith(p)), 99))
    assets = os.path.join(T, 'assets')
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for aar in ordered:
        res = os.path.join(aar.dir, 'res')
        if os.path.isdir(res):
            fix_library_res(res)
            res_dirs.append(res)
        if os.path.isdir(os.path.join(aar.dir, 'assets')):
            shutil.copytree(os.path.join(aar.dir, 'assets'), assets, dirs_exist_ok=True)
    manifest = merged_manifest(aars)
    gen = os.path.join(T, 'r-gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--max-res-version', '29', '-M', manifest, '-I', FRAMEWORK, '-J', gen,
           '-F', os.path.join(T, 'resources.ap_'), '-A', assets, '--output-text-symbols', gen]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    for path in glob.glob(gen + '/**/R.java', recursive=True):
        dest = os.path.join(src_out, os.path.relpath(path, gen))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy(path, dest)
    ids, app_attrs = {}, {}
    for typ, kind, name, value in read_symbols(os.path.join(gen, 'R.txt')):
        if kind == 'int':
            ids[(typ, name)] = value
            if typ == 'attr':
                app_attrs[name] = int(value, 16)
    for aar in aars:
        if aar.package and aar.package != APP_PKG and os.path.exists(os.path.join(aar.dir, 'R.txt')):
            library_r(aar, ids, app_attrs, src_out)
    return manifest


def test_config(manifest):
    path = os.path.join(T, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
                % (os.path.join(T, 'resources.ap_'), manifest, APP_PKG))


def native_stubs():
    sources = glob.glob(os.path.join(ROOT, 'stubs/native/*.c'))
    if not sources:
        return
    java_home = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    out = os.path.join(T, 'native')
    os.makedirs(out, exist_ok=True)
    for src in sources:
        lib = os.path.join(out, 'lib%s.so' % os.path.basename(src)[:-2])
        subprocess.run(['gcc', '-shared', '-fPIC', '-I', java_home + '/include',
                        '-I', java_home + '/include/linux', '-o', lib, src], check=True)


def main():
    src_out = link_sources()
    classes = os.path.join(T, 'classes')
    main_aars = [Aar(p, classes) for p in sorted(glob.glob(os.path.join(T, 'aar/*.aar')))]
    names = {a.name for a in main_aars}
    for p in sorted(glob.glob(os.path.join(T, 'aar-test/*.aar'))):
        if os.path.basename(p)[:-4] not in names:
            Aar(p, os.path.join(T, 'test-classes'))
    manifest = link_resources(main_aars, src_out)
    test_config(manifest)
    native_stubs()


if __name__ == '__main__':
    main()
