// Stand-in for br.tiagohm.markdownview.MarkdownView (not served): a WebView that renders Markdown (headings, lists,
// tables, code, quotes, emphasis, links, images; raw HTML passes through) with the added style sheets.
package br.tiagohm.markdownview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import br.tiagohm.markdownview.css.StyleSheet;

import java.util.LinkedHashSet;
import java.util.Set;

public class MarkdownView extends WebView {
    private final Set<StyleSheet> styleSheets = new LinkedHashSet<>();

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(false);
    }

    public MarkdownView addStyleSheet(StyleSheet s) {
        if (s != null) styleSheets.add(s);
        return this;
    }

    public void loadMarkdown(String text) {
        StringBuilder head = new StringBuilder("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
        for (StyleSheet s : styleSheets) head.append(s.toHTML());
        loadDataWithBaseURL(null, "<html><head>" + head + "</head><body>" + toHtml(text == null ? "" : text) + "</body></html>",
                "text/html", "UTF-8", null);
    }

    /**
     * Converts a line at a time: lists of one level only, one blockquote per quoted line, and no
     * nested lists or reference links, which the library's flexmark renderer does handle.
     */
    static String toHtml(String md) {
        StringBuilder out = new StringBuilder();
        String[] lines = md.replace("\r", "").split("\n");
        String list = null;
        StringBuilder para = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String l = lines[i], t = l.trim();
            String item = t.matches("[-*+] .*") ? "ul" : t.matches("\\d+[.)] .*") ? "ol" : null;
            boolean table = t.startsWith("|") && i + 1 < lines.length && lines[i + 1].trim().matches("\\|?[\\s:|-]+\\|?") && lines[i + 1].contains("-");
            boolean block = t.isEmpty() || t.startsWith("```") || t.startsWith("#") || t.startsWith(">") || item != null || table
                    || t.matches("([-*_]\\s*){3,}");
            if (block && para.length() > 0) {
                out.append("<p>").append(inline(para.toString().trim())).append("</p>\n");
                para.setLength(0);
            }
            if (list != null && !list.equals(item)) {
                out.append("</").append(list).append(">\n");
                list = null;
            }
            if (t.startsWith("```")) {
                out.append("<pre><code>");
                while (++i < lines.length && !lines[i].trim().startsWith("```")) out.append(TextUtils.htmlEncode(lines[i])).append('\n');
                out.append("</code></pre>\n");
            } else if (t.matches("#{1,6} .*")) {
                int n = t.indexOf(' ');
                out.append("<h").append(n).append('>').append(inline(t.substring(n + 1).trim())).append("</h").append(n).append(">\n");
            } else if (t.startsWith(">")) {
                out.append("<blockquote>").append(inline(t.substring(1).trim())).append("</blockquote>\n");
            } else if (item != null) {
                if (list == null) out.append('<').append(list = item).append(">\n");
                out.append("<li>").append(inline(t.substring(t.indexOf(' ') + 1))).append("</li>\n");
            } else if (table) {
                out.append("<table>\n").append(row(t, "th"));
                for (i += 2; i < lines.length && lines[i].trim().startsWith("|"); i++) out.append(row(lines[i].trim(), "td"));
                i--;
                out.append("</table>\n");
            } else if (block && !t.isEmpty()) {
                out.append("<hr>\n");
            } else if (!t.isEmpty()) {
                para.append(l).append('\n');
            }
        }
        if (para.length() > 0) out.append("<p>").append(inline(para.toString().trim())).append("</p>\n");
        if (list != null) out.append("</").append(list).append(">\n");
        return out.toString();
    }

    private static String row(String line, String cell) {
        StringBuilder sb = new StringBuilder("<tr>");
        String s = line.replaceAll("^\\||\\|$", "");
        for (String c : s.split("\\|", -1)) sb.append('<').append(cell).append('>').append(inline(c.trim())).append("</").append(cell).append('>');
        return sb.append("</tr>\n").toString();
    }

    private static String inline(String s) {
        return s.replaceAll("`([^`]+)`", "<code>$1</code>")
                .replaceAll("!\\[([^\\]]*)]\\(([^)\\s]+)\\)", "<img src=\"$2\" alt=\"$1\">")
                .replaceAll("\\[([^\\]]+)]\\(([^)\\s]+)\\)", "<a href=\"$2\">$1</a>")
                .replaceAll("\\*\\*(.+?)\\*\\*|__(.+?)__", "<strong>$1$2</strong>")
                .replaceAll("(?<![*\\w])\\*(?!\\s)(.+?)\\*", "<em>$1</em>")
                .replaceAll("~~(.+?)~~", "<del>$1</del>")
                .replace("\n", "<br>\n");
    }
}
