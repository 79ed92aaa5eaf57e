// Stand-in for the installer framework's message content: a text with a title and a kind.
package oracle.install.commons.util.message;

public class PlainContent {
    private String content;
    private String title;
    private ContentType contentType = ContentType.PLAIN;

    public PlainContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }
}
