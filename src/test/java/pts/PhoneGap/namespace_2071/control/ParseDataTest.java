/*
 * Checks that ParseData's list parsers return null for HTML, a plain word, or JSON of the wrong
 * shape.
 */
package pts.PhoneGap.namespace_2071.control;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParseDataTest {

	@Test
	public void textThatIsNotTheJsonParsesToNull() {
		assertNull(ParseData.parseNewsList("<html></html>"));
		assertNull(ParseData.parseNewsList("{\"total\":\"1\"}"));
		assertNull(ParseData.parseCommentList("fail"));
		assertNull(ParseData.parseTypeList("{\"id\":1}"));
	}
}
