/*
 * Gives the HTML lexer one embedded-content provider, which recognizes inline JavaScript in
 * event-handler attributes on any tag.
 */
package fleet.com.intellij.lang.javascript.syntax

import fleet.com.intellij.html.syntax.embedding.HtmlEmbeddedContentProvider
import fleet.com.intellij.html.syntax.embedding.HtmlEmbeddedContentSupport
import fleet.com.intellij.html.syntax.lexer.BaseHtmlLexer

object JSHtmlEmbeddedContentSupport : HtmlEmbeddedContentSupport {
  override fun createEmbeddedContentProviders(lexer: BaseHtmlLexer): List<HtmlEmbeddedContentProvider?> {
    return listOf(JSInlineEmbeddedContentProvider(lexer))
  }
}
