// Stand-in for MarkdownView's br.tiagohm.markdownview.css.InternalStyleSheet (not served): a style sheet built from rules.
package br.tiagohm.markdownview.css;

public class InternalStyleSheet implements StyleSheet {
    private final StringBuilder css = new StringBuilder();

    public void addRule(String selector, String... declarations) {
        css.append(selector).append('{').append(String.join(";", declarations)).append("}\n");
    }

    @Override
    public String toHTML() {
        return "<style>\n" + css + "</style>\n";
    }
}
