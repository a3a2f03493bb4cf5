// Stand-in for the HTML support's embedding.
package fleet.com.intellij.html.syntax.embedding

import com.intellij.platform.syntax.SyntaxElementType
import fleet.com.intellij.html.syntax.lexer.BaseHtmlLexer

interface HtmlEmbeddedContentSupport {
  fun createEmbeddedContentProviders(lexer: BaseHtmlLexer): List<HtmlEmbeddedContentProvider?>
}

typealias HtmlEmbeddedContentProvider = HtmlAttributeEmbeddedContentProvider

typealias HtmlEmbedmentInfo = HtmlLanguageEmbedmentInfo

/**
 * createLexer is neither kept nor called in this stub, while the real embedment info can supply a
 * lexer for the embedded text.
 */
class HtmlLanguageEmbedmentInfo(val elementType: SyntaxElementType, createLexer: () -> Any?)

abstract class HtmlAttributeEmbeddedContentProvider(val lexer: BaseHtmlLexer) {
  var tagName: CharSequence? = null

  fun embedment(tagName: CharSequence, attributeName: CharSequence): HtmlEmbedmentInfo? {
    this.tagName = tagName
    return if (isInterestedInTag(tagName) && isInterestedInAttribute(attributeName)) createEmbedmentInfo() else null
  }

  abstract fun isInterestedInTag(tagName: CharSequence): Boolean

  abstract fun isInterestedInAttribute(attributeName: CharSequence): Boolean

  abstract fun createEmbedmentInfo(): HtmlEmbedmentInfo

  fun namesEqual(name: CharSequence, other: String) = name.toString().equals(other, lexer.isCaseInsensitive)

  fun lowercaseIf(name: CharSequence, lowercase: Boolean) = if (lowercase) name.toString().lowercase() else name
}
