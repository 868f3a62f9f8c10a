// Stand-in: the measurement SDK's script injector; it puts the script in front of the HTML.
package f.d.a.a.a;

public class ScriptInjector {
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        return "<script type=\"text/javascript\">" + scriptContent + "</script>" + html;
    }
}
