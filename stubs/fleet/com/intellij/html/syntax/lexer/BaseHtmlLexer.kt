// Stand-in for the HTML lexer: finds attribute values and script bodies.
package fleet.com.intellij.html.syntax.lexer

import fleet.com.intellij.html.syntax.HtmlScriptContentProvider
import fleet.com.intellij.html.syntax.embedding.HtmlEmbeddedContentSupport

private val TAG = Regex("""<([\w-]+)("[^"]*"|'[^']*'|[^'">])*>""")
private val ATTRIBUTE = Regex("""([^\s=/>]+)\s*=\s*(["'])(.*?)\2""")
private val SCRIPT = Regex("""(?i)<script[^>]*>([\s\S]*?)</script""")

/**
 * Unlike the real HTML lexer, which emits a token stream one token at a time, this stub offers no
 * tokens at all.
 */
class BaseHtmlLexer(val isCaseInsensitive: Boolean, supports: List<HtmlEmbeddedContentSupport>, private val scriptContentProvider: HtmlScriptContentProvider) {
  private val providers = supports.flatMap { it.createEmbeddedContentProviders(this) }.filterNotNull()

  fun embeddedRanges(html: String) = TAG.findAll(html).flatMap { tag ->
    ATTRIBUTE.findAll(html.substring(0, tag.range.last), tag.range.first).mapNotNull { attribute ->
      providers.firstNotNullOfOrNull { it.embedment(tag.groupValues[1], attribute.groupValues[1]) }?.let { attribute.groups[3]!!.range to it.elementType }
    }
  }.toList() + SCRIPT.findAll(html).map { it.groups[1]!!.range to scriptContentProvider.scriptElementType }
}
