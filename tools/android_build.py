#!/usr/bin/env python3
"""Android part of the Maven build (run by maven-antrun-plugin; see README "Build").

Usage: android_build.py BUILD_DIR

1. Unpacks every AAR that maven-dependency-plugin copied to BUILD_DIR/aars: classes.jar and
   libs/*.jar into BUILD_DIR/classes (on both class paths), res/ into BUILD_DIR/aar/<name>/res,
   edited so that Debian's aapt v1 reads it (the libraries are written for aapt2).
2. Links src/main/res with the libraries' res by aapt into BUILD_DIR/resources.ap_ (assets
   included) and generates R for the app and every library package that has resources.
3. Stages the sources listed in tools/build-sources.txt into BUILD_DIR/java-src (the given R.java
   files stay out: aapt generates R).
4. Writes Robolectric's com/android/tools/test_config.properties into BUILD_DIR/test-classes.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.sybenix.momapp"


def unpack_aars(build):
    classes = os.path.join(build, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(build, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(build, "aar", name)
        stamp = os.path.join(out, ".stamp")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if (not entry.startswith("META-INF/") or entry.startswith("META-INF/services/")
                                    or entry.endswith(".kotlin_module")):
                                z.extract(entry, classes)
            if os.path.isdir(os.path.join(out, "res")):
                fix_res(os.path.join(out, "res"))
            open(stamp, "w").close()
        libs.append(out)
    return libs


def api_level(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def fix_res(res):
    """Edits a library's res for aapt v1."""
    for folder in os.listdir(res):
        if api_level(folder) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    values = glob.glob(os.path.join(res, "values*", "*.xml"))
    for path in values:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(path)):
            macros[name] = value
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = original = read(path)
        folder = os.path.basename(os.path.dirname(path))
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        if folder.startswith("values"):
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr (format="[^"]+" )?name="(android:[^"]+)"( format="[^"]+")?', r'<attr name="\2"', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            if 'name="ColorStateListItem"' in text:
                text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
                text = text.replace('<attr format="float" name="lStar"/>',
                                    '<attr format="float" name="lStar"/><attr format="float" name="android_lStar"/>')
        if folder.startswith("color"):
            text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
        if folder.startswith(("layout", "xml")):
            text = text.replace('"@id/', '"@+id/')
        if text != original:
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


def read(path):
    with open(path, encoding="utf-8") as f:
        return f.read()


def link(build, libs):
    assets = os.path.join(build, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for src in [os.path.join(ROOT, "src/main/assets")] + [os.path.join(lib, "assets") for lib in libs]:
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)
    packages = []
    res_dirs = []
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            res_dirs += ["-S", os.path.join(lib, "res")]
        rtxt = os.path.join(lib, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            m = re.search(r'package="([^"]+)"', read(os.path.join(lib, "AndroidManifest.xml")))
            if m.group(1) not in packages and m.group(1) != PACKAGE:
                packages.append(m.group(1))
    gen = os.path.join(build, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-S", os.path.join(ROOT, "src/main/res")] + res_dirs + [
           "-A", assets, "-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(packages),
           "-F", os.path.join(build, "resources.ap_")]
    subprocess.run(cmd, check=True)


def stage_sources(build):
    src = os.path.join(ROOT, "src/main/java")
    staged = os.path.join(build, "java-src")
    shutil.rmtree(staged, ignore_errors=True)
    include, exclude = [], []
    for line in read(os.path.join(ROOT, "tools/build-sources.txt")).splitlines():
        line = line.strip()
        if line.startswith("- "):
            exclude.append(line[2:])
        elif line and not line.startswith("#"):
            include.append(line)
    for dirpath, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), src)
            if any(fnmatch.fnmatch(rel, p) for p in include) and not any(fnmatch.fnmatch(rel, p) for p in exclude):
                os.makedirs(os.path.join(staged, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(src, rel), os.path.join(staged, rel))


def test_config(build):
    out = os.path.join(build, "test-classes", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(build, "resources.ap_"))
        f.write("android_custom_package=%s\n" % PACKAGE)


def main():
    build = os.path.abspath(sys.argv[1])
    libs = unpack_aars(build)
    link(build, libs)
    stage_sources(build)
    test_config(build)


if __name__ == "__main__":
    main()
