// Run by gmavenplus in phase generate-sources (see pom.xml). For the project's AAR dependencies it:
//  1. unzips each AAR (target/aars/...) and puts classes.jar + libs/*.jar into target/classes
//     (compile/runtime AARs) or target/test-classes (test AARs): Maven itself puts no AAR on a class path;
//  2. runs aapt (v1, Debian) once on the app's res/ (first: it wins) plus every AAR's res/,
//     against the API 29 framework-res.apk, giving target/resources.ap_; the ids
//     of every committed R.java under src/main/java (the app's and four library packages') are kept:
//     pinned by a public.xml generated from them (or by a hand-written res/values/public.xml);
//     the build fails if R.java and the compiled table disagree;
//  3. writes R.java for every AAR's package whose R.java is not committed (symbols from its R.txt, ids from the compiled table) into
//     target/generated-sources/aar-r, a compile source root (javac compiles them with the committed R.java);
//  4. writes Robolectric's com/android/tools/test_config.properties (binary resources mode).
// -Dandroid.libraryResources=false: aapt gets the app's res only and library R fields get made-up ids
// (enough for R.id view tags, which is all the Compose/Wear test needed; not for library strings/layouts).
import java.util.zip.ZipFile

def build     = new File(project.build.directory)
def aarRoot   = new File(build, 'aars')
def mainOut   = new File(project.build.outputDirectory)
def testOut   = new File(project.build.testOutputDirectory)
def genR      = new File(build, 'generated-sources/aar-r')
def apk       = new File(build, 'resources.ap_')
def manifest  = new File(project.basedir, 'src/main/AndroidManifest.xml')
def appRes    = new File(project.basedir, 'src/main/res')
def framework = project.properties['android.framework.res']
def appPackage = (manifest.text =~ /package="([^"]+)"/)[0][1]
def withLibraryRes = (session.userProperties['android.libraryResources'] ?: project.properties['android.libraryResources'] ?: 'true') != 'false'

def unzip = { File zip, File dest, Closure want ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory || !want(e.name)) return
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath + File.separator) || f.exists()) return
            f.parentFile.mkdirs()
            f.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}

// ---- 1. classes
def aars = project.artifacts.findAll { it.type == 'aar' }.sort { it.id }
def stamp = new File(aarRoot, 'aars.txt')
def aarList = aars.collect { it.id + ':' + it.scope }.join('\n')
if (!stamp.exists() || stamp.text != aarList) {      // first build, or the AAR set changed: start over
    [aarRoot, mainOut, testOut].each { it.deleteDir() }
    aars.each { a ->
        def dir = new File(aarRoot, a.groupId + '/' + a.artifactId + '-' + a.version)
        unzip(a.file, dir) { true }
        def out = a.scope == 'test' ? testOut : mainOut
        def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
        jars.findAll { it.exists() }.each { j -> unzip(j, out) { n -> n != 'META-INF/MANIFEST.MF' && !n.endsWith('module-info.class') } }
    }
    stamp.parentFile.mkdirs(); stamp.text = aarList
}

// ---- 2. resources
// R.java files committed under src/main/java: their packages get no generated R class, their ids are pinned
def javaRoot = new File(project.basedir, 'src/main/java')
def committedRs = []
javaRoot.eachFileRecurse { if (it.name == 'R.java') committedRs << it }
def committedPackages = committedRs.collect { (it.text =~ /package\s+([\w.]+)/)[0][1] } as Set
def resDirs = []
def rTxtByPackage = [:].withDefault { [] }
aars.each { a ->
    def dir = new File(aarRoot, a.groupId + '/' + a.artifactId + '-' + a.version)
    def res = new File(dir, 'res')
    if (res.isDirectory()) {
        // aapt v1 knows neither aapt2's <id name=".."/> shorthand nor android:lStar (API 31; framework-res here is API 29)
        res.eachDirMatch(~/values.*/) { vd ->
            vd.eachFileMatch(~/.*\.xml/) { f ->
                def t = f.text
                def p = t.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                         .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                if (p != t) f.text = p
            }
        }
        resDirs << res
    }
    def m = new File(dir, 'AndroidManifest.xml'), rtxt = new File(dir, 'R.txt')
    if (m.exists() && rtxt.length() > 0) {
        def pkg = (m.text =~ /package="([^"]+)"/)
        if (pkg.find() && !committedPackages.contains(pkg.group(1))) rTxtByPackage[pkg.group(1)] << rtxt
    }
}
def symbolsDir = new File(build, 'aapt-symbols'); symbolsDir.mkdirs()
def readTable = {
    def t = [:]
    new File(symbolsDir, 'R.txt').eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length == 4) t[p[1] + ' ' + p[2]] = [p[0], p[3]]
    }
    t
}
def aapt = { List extraRes ->
    // -J is only there because aapt writes --output-text-symbols only with it; that R.java is not compiled
    def cmd = ['aapt', 'package', '-f', '-m', '-J', symbolsDir.path, '--auto-add-overlay',
               '-M', manifest.path, '-S', appRes.path]
    extraRes.each { cmd += ['-S', it.path] }
    if (withLibraryRes) resDirs.each { cmd += ['-S', it.path] }
    cmd += ['-I', framework, '-F', apk.path, '--output-text-symbols', symbolsDir.path]
    def proc = cmd.execute()
    def out = new StringBuffer(); proc.consumeProcessErrorStream(out); proc.consumeProcessOutputStream(out)
    if (proc.waitFor() != 0) throw new RuntimeException('aapt failed: ' + cmd.join(' ') + '\n' + out)
    readTable()
}
// The committed R.java is the source of truth for the app's ids: unless src/main/res/values/public.xml exists,
// pass 1 finds which of its resources exist, pass 2 pins them with a generated public.xml.
def committed = [:]
committedRs.each { committedR ->
    def type = null
    committedR.eachLine { l ->
        def c = (l =~ /class\s+(\w+)/); if (c.find()) type = c.group(1)
        def f = (l =~ /int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/)
        while (type && type != 'styleable' && f.find()) {
            def k = type + ' ' + f.group(1), v = Long.decode(f.group(2)).intValue()
            if (committed.containsKey(k) && committed[k] != v) throw new RuntimeException('committed R.java files disagree on ' + k)
            committed[k] = v
        }
    }
}
def table = aapt([])
if (committed && !new File(appRes, 'values/public.xml').exists()) {
    def pubDir = new File(build, 'generated-res/public'); new File(pubDir, 'values').mkdirs()
    def xml = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    // not attr: aapt v1 insists on attr being type 0x01 ("First type is not attr!"), AGP's R.java has it at 0x04
    // R field names of styles have '_' where the resource name may have '.'
    def styleNames = [:]
    ([appRes] + resDirs).each { r -> r.eachDirMatch(~/values.*/) { vd -> vd.eachFileMatch(~/.*\.xml/) { f ->
        (f.text =~ /<style\s+name="([^"]+)"/).each { m -> styleNames[m[1].replace('.', '_')] = m[1] } } } }
    committed.findAll { k, v -> table.containsKey(k) && !k.startsWith('attr ') }.each { k, v ->
        def (type, name) = k.split(' ')
        if (type == 'style') name = styleNames[name] ?: name
        // aapt v1 wants a pinned id declared in values, not only by a layout's @+id
        if (type == 'id') xml << '    <item type="id" name="' + name + '"/>\n'
        xml << '    <public type="' + type + '" name="' + name + '" id="' + String.format('0x%08x', v) + '"/>\n'
    }
    new File(pubDir, 'values/public.xml').text = xml.append('</resources>\n').toString()
    table = aapt([pubDir])
}
def differs = committed.findAll { k, v -> table.containsKey(k) && Long.decode(table[k][1]).intValue() != v }
def wrong = differs.findAll { k, v -> !k.startsWith('attr ') }
if (differs.size() > wrong.size()) log.warn('android-aars: ' + (differs.size() - wrong.size()) + ' R.attr ids of the committed R.java differ from the table (aapt v1 cannot pin attr)')
def absent = committed.keySet().findAll { !table.containsKey(it) }
if (wrong) throw new RuntimeException('committed R.java and compiled resources disagree: ' +
        wrong.collect { k, v -> k + ' R.java=' + String.format('0x%08x', v) + ' table=' + table[k][1] }.join(', '))
if (absent) log.warn('android-aars: ' + absent.size() + ' R.java fields have no resource: ' + absent.take(10).join(', '))

// ---- 3. library R classes. aapt's R.txt lines: "int string app_name 0x7f12007e", "int[] styleable X { 0x.. }", "int styleable X_y 3"
def madeUp = [:], typeIds = [:], approximated = []
def fakeId = { String type, String name ->
    madeUp.computeIfAbsent(type + ' ' + name) {
        int t = typeIds.computeIfAbsent(type) { 0x7f - typeIds.size() }   // type ids 0x7f, 0x7e, ...: unused by aapt
        int n = madeUp.count { k, v -> k.startsWith(type + ' ') }
        String.format('0x%08x', (0x7f << 24) | (t << 16) | n)
    }
}
genR.deleteDir()
rTxtByPackage.each { pkg, files ->
    def byType = new TreeMap().withDefault { new TreeMap() }
    files.each { f ->
        f.eachLine { l ->
            def p = l.split(' ', 4)
            if (p.length < 4) return
            def kind = p[0], type = p[1], name = p[2]
            def v = table[type + ' ' + name]
            if (v == null) {
                if (kind == 'int[]') v = ['int[]', '{ }']
                else if (type == 'styleable') {   // e.g. ColorStateListItem_android_lStar: take the app-namespace twin's index
                    v = table[type + ' ' + name.replace('_android_', '_')] ?: ['int', '0']
                    if (withLibraryRes) approximated << pkg + '.R.styleable.' + name
                } else v = ['int', fakeId(type, name)]
            }
            byType[type][name] = 'public static final ' + v[0] + ' ' + name + ' = ' + v[1] + ';'
        }
    }
    def src = new StringBuilder('package ' + pkg + ';\n\n/** Generated by build/android-aars.groovy from the AAR R.txt. */\npublic final class R {\n    private R() {}\n')
    byType.each { type, fields ->
        src << '    public static final class ' + type + ' {\n        private ' + type + '() {}\n'
        fields.values().each { src << '        ' + it + '\n' }
        src << '    }\n'
    }
    src << '}\n'
    def f = new File(genR, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs(); f.text = src.toString()
}
project.addCompileSourceRoot(genR.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)   // the stand-ins (Java), for javac

// ---- 4. Robolectric
def cfg = new File(testOut, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = 'android_resource_apk=' + apk.absolutePath + '\n' +
           'android_merged_manifest=' + manifest.absolutePath + '\n' +
           'android_custom_package=' + appPackage + '\n'
log.info('android-aars: ' + aars.size() + ' AARs, ' + (withLibraryRes ? resDirs.size() : 0) + ' library res dirs -> ' + apk.name +
         '; ' + (committed.size() - absent.size() - differs.size()) + ' ids of the committed R.java kept' +
         '; R classes for ' + rTxtByPackage.size() + ' library packages' +
         (madeUp ? ', ' + madeUp.size() + ' made-up ids (not in the table)' : '') +
         (approximated ? '; approximated: ' + approximated.unique().join(', ') : ''))
