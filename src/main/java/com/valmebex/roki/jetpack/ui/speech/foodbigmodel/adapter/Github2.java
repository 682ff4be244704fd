/*
 * A markdown stylesheet built entirely in the constructor. It sets no page margin and no
 * background, 15px dark text, modest heading sizes, tight block spacing, light code blocks, and
 * bordered table cells.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import br.tiagohm.markdownview.css.InternalStyleSheet;

/**
 * GitHub-like markdown style for the AI chat answers: transparent page, compact spacing.
 */
public class Github2 extends InternalStyleSheet {

    public Github2() {
        // Zero margin and padding with a transparent background let the answer take the look of
        // the view that holds it.
        addRule("body", "margin: 0", "padding: 0", "background: transparent", "color: #333333",
                "font-size: 15px", "line-height: 1.6", "word-wrap: break-word");
        addRule("h1, h2, h3, h4, h5, h6", "margin: 12px 0 8px", "font-weight: 600", "line-height: 1.25");
        addRule("h1", "font-size: 1.5em");
        addRule("h2", "font-size: 1.3em");
        addRule("h3", "font-size: 1.15em");
        addRule("p, ul, ol, blockquote, table, pre", "margin: 0 0 10px");
        addRule("ul, ol", "padding-left: 1.6em");
        addRule("a", "color: #0366d6", "text-decoration: none");
        addRule("code", "padding: 0.2em 0.4em", "font-size: 85%", "background: rgba(27,31,35,0.05)", "border-radius: 3px");
        addRule("pre", "padding: 12px", "overflow: auto", "background: #f6f8fa", "border-radius: 6px");
        // Code inside pre drops its own padding and tint, so only the pre block's box shows.
        addRule("pre code", "padding: 0", "background: transparent");
        addRule("blockquote", "padding: 0 1em", "color: #6a737d", "border-left: 0.25em solid #dfe2e5");
        addRule("table", "border-collapse: collapse");
        addRule("th, td", "padding: 6px 13px", "border: 1px solid #dfe2e5");
        // Images shrink to the available width instead of overflowing it.
        addRule("img", "max-width: 100%");
    }
}
