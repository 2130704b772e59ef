// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): a DOM over an XML stream.
package com.belletra.f3d.resource;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {

	private final Document mDocument;

	/** Parses the whole stream and closes it. */
	public XmlParser(InputStream is) {
		try {
			mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
			is.close();
		} catch (Exception e) {
			throw new RuntimeException("bad xml", e);
		}
	}

	/** Every element with that tag, in document order. */
	public NodeList getNodes(String tag) {
		return mDocument.getElementsByTagName(tag);
	}

	/** The attribute's value; null when absent and not required; throws when absent and required. */
	public String getAttributeValue(NamedNodeMap attributes, String name, boolean required) {
		Node node = attributes.getNamedItem(name);
		if (node == null) {
			if (required) {
				throw new RuntimeException("missing attribute: " + name);
			}
			return null;
		}
		return node.getNodeValue();
	}
}
