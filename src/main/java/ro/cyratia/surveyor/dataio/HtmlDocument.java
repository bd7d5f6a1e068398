package ro.cyratia.surveyor.dataio;

/**
 * A html document model for the "doctype html"
 */
public class HtmlDocument {
    /**
     * The root is always an "html" element. Every child and attribute added to the document goes
     * onto it.
     */
    private final HtmlNode rootNode;

    /**
     * Create an empty html document
     */
    public HtmlDocument() {
        rootNode = new HtmlNode("html");
    }

    /**
     * Create an html document with a language attribute
     * @param lang language for the document
     */
    public HtmlDocument(String lang) {
        rootNode = new HtmlNode("html");
        rootNode.addAttribute("lang", lang);
    }

    /**
     * Build the document as String
     */
    @Override
    public String toString() {
        // The doctype is placed directly before the root element, with no line break between them.
        return "<!DOCTYPE html>" +
                rootNode.toString();
    }

    public void addChild(HtmlNode childNode) {
        rootNode.addChild(childNode);
    }

    public void addAttribute(String key, String value) {
        rootNode.addAttribute(key, value);
    }
}
