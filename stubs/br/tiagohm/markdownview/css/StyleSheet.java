// Stand-in for MarkdownView's br.tiagohm.markdownview.css.StyleSheet (not served): CSS added to the rendered page.
package br.tiagohm.markdownview.css;

public interface StyleSheet {
    String toHTML();
}
