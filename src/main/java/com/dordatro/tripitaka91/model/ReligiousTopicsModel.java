/*
 * Turns a parsed DOM document into ReligiousTopics objects, one per topic element in document
 * order. Each topic gets one Book per book element nested inside it.
 */
package com.dordatro.tripitaka91.model;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the topics XML: <topics><topic name desc><book id name desc/>...</topic>...</topics>.
 */
public class ReligiousTopicsModel {

	public ArrayList<ReligiousTopics> getReligiousTopicsObj(Document doc) {
		ArrayList<ReligiousTopics> rsList = new ArrayList<ReligiousTopics>();
		// getElementsByTagName searches the whole document at any depth, so topic elements do not
		// have to sit directly under the root.
		NodeList topicNodes = doc.getElementsByTagName("topic");
		for (int i = 0; i < topicNodes.getLength(); i++) {
			Element topicNode = (Element) topicNodes.item(i);
			ReligiousTopics topic = new ReligiousTopics(topicNode.getAttribute("name"),
					topicNode.getAttribute("desc"));
			// Searching from the topic element limits each topic's books to that topic's own
			// descendants.
			NodeList bookNodes = topicNode.getElementsByTagName("book");
			for (int j = 0; j < bookNodes.getLength(); j++) {
				Element bookNode = (Element) bookNodes.item(j);
				// The id is fixed at construction; name and desc are set afterwards from the
				// attributes of the same names.
				Book book = new Book(bookNode.getAttribute("id"));
				book.setName(bookNode.getAttribute("name"));
				book.setDesc(bookNode.getAttribute("desc"));
				topic.getBooks().add(book);
			}
			rsList.add(topic);
		}
		return rsList;
	}
}
