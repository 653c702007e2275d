/*
 * Base for floor detail items. It holds a title and content, which getShowText joins for
 * HomeShopAdapter; MainSignModel overrides that text.
 */
package com.rensavia.org.main.model;

public class MainItemModel {
    private String title;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    /**
     * Skips null or empty parts and puts a newline only between two parts. Title A with content B
     * gives A, a newline, then B; content alone gives just B.
     */
    public String getShowText() {
        StringBuilder sb = new StringBuilder();
        if (title != null && !title.isEmpty()) sb.append(title);
        if (content != null && !content.isEmpty()) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(content);
        }
        return sb.toString();
    }
}
