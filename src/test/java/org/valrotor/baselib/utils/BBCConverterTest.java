/*
 * Tests BBCConverter: markup tags become HTML, angle brackets already in the text are escaped, and
 * newlines and [_BR_/] become <br/>. It also checks that either HTML or markup can be stripped
 * back to plain text.
 */
package org.valrotor.baselib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BBCConverterTest {

	@Test
	public void markupBecomesHtmlAndOwnHtmlIsEscaped() {
		assertEquals("<b>fett</b> &lt;x&gt;<br/>neu<br/><i>k</i>", BBCConverter.bbcToHTML("[b]fett[/b] <x>\nneu[_BR_/][i]k[/i]"));
		assertEquals("<a href=\"http://x.example\">Link</a>", BBCConverter.bbcToHTML("[a href=\"http://x.example\"]Link[/a]"));
	}

	@Test
	public void markupCanBeRemovedInEitherForm() {
		assertEquals("kursiv hell", BBCConverter.removeHTMLTags(BBCConverter.bbcToHTML("[i]kursiv[/i] [highlighted]hell[/highlighted]")));
		assertEquals("ab", BBCConverter.removeBbc("[u]a[/u][_BR_/]b"));
	}
}
