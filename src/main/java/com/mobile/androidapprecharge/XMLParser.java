/*
 * Two helpers for the server's XML replies: text to DOM, then tag text out of it.
 */
package com.mobile.androidapprecharge;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an XML text into a document and the text of a tag under an element.
 */
public class XMLParser {

    public Document getDomElement(String xml) {
        try {
            InputSource is = new InputSource(new StringReader(xml));
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null, so callers must check before using the document.
            return null;
        }
    }

    public String getValue(Element item, String name) {
        NodeList n = item.getElementsByTagName(name);
        if (n.getLength() == 0) {
            return "";
        }
        // The first match at any depth wins. A missing tag or an empty one like <b/> gives "", and
        // a first child that is an element gives null.
        Node child = n.item(0).getFirstChild();
        return child == null ? "" : child.getNodeValue();
    }
}
