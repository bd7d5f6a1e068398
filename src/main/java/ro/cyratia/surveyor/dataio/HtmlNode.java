package ro.cyratia.surveyor.dataio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One html element with its attributes, inner text and child elements
 */
public class HtmlNode {
    private final String tag;
    private String innerText;
    /**
     * Attributes and children are written in the order they were added.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<HtmlNode> children = new ArrayList<>();

    /**
     * Create an empty element
     * @param tag the element's tag name, for example "td"
     */
    public HtmlNode(String tag) {
        this.tag = tag;
    }

    /**
     * Create an element holding a text
     * @param tag the element's tag name
     * @param innerText the text inside the element
     */
    public HtmlNode(String tag, String innerText) {
        this.tag = tag;
        this.innerText = innerText;
    }

    public void addChild(HtmlNode childNode) {
        children.add(childNode);
    }

    /**
     * Shortcut for addChild(new HtmlNode(tag, innerText))
     */
    public void addChild(String tag, String innerText) {
        children.add(new HtmlNode(tag, innerText));
    }

    /**
     * Adding a key again replaces its value.
     */
    public void addAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setInnerText(String innerText) {
        this.innerText = innerText;
    }

    /**
     * Build the element as String. The text is written as given, before the children, and a null
     * text is left out: new HtmlNode("td", "5") with a colspan of 2 gives
     * &lt;td colspan="2"&gt;5&lt;/td&gt;.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<").append(tag);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            sb.append(" ").append(attribute.getKey())
                    .append("=\"").append(attribute.getValue()).append("\"");
        }
        sb.append(">");
        if (innerText != null) {
            sb.append(innerText);
        }
        for (HtmlNode child : children) {
            sb.append(child.toString());
        }
        sb.append("</").append(tag).append(">");
        return sb.toString();
    }
}
