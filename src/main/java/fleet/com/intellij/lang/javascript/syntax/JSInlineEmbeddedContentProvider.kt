/*
 * Decides which HTML attributes hold inline JavaScript: it accepts every tag, then accepts an
 * attribute only if its name looks like an "on" event handler and the HTML5 attribute list for
 * that tag contains it. Matching values become EMBEDDED_CONTENT.
 */
package fleet.com.intellij.lang.javascript.syntax

import fleet.com.intellij.html.syntax.embedding.HtmlAttributeEmbeddedContentProvider
import fleet.com.intellij.html.syntax.embedding.HtmlEmbedmentInfo
import fleet.com.intellij.html.syntax.embedding.HtmlLanguageEmbedmentInfo
import fleet.com.intellij.html.syntax.lexer.BaseHtmlLexer
import fleet.com.intellij.html.syntax.util.Html5TagAndAttributeNamesProvider

class JSInlineEmbeddedContentProvider(lexer: BaseHtmlLexer) : HtmlAttributeEmbeddedContentProvider(lexer) {
  override fun isInterestedInTag(tagName: CharSequence): Boolean {
    return true
  }

  /**
   * For example, "onclick" passes when the tag's attribute list contains it; a bare "on" fails the
   * length check and "on:click" fails the colon check.
   */
  override fun isInterestedInAttribute(attributeName: CharSequence): Boolean {
    return attributeName.length > 2 &&
           namesEqual(attributeName.subSequence(0, 2), "on") &&
           !attributeName.contains(':') &&
           hasAttribute(tagName, attributeName)
  }

  private fun hasAttribute(tagName: CharSequence?, attributeName: CharSequence?): Boolean {
    if (attributeName == null) return false

    // unknown tags are checked against the attributes of a plain div
    val tagNameLookedFor = if (tagName == null || !Html5TagAndAttributeNamesProvider.getTags(false).contains(tagName))
      "div"
    else tagName

    // Names are lowercased before lookup only when the lexer is case-insensitive.
    val lowercase = lexer.isCaseInsensitive
    // A null list, or a name missing from the list, makes the attribute count as plain HTML.
    val tagAttributes = Html5TagAndAttributeNamesProvider.getTagAttributes(tagNameLookedFor, lowercase)
    return tagAttributes != null && tagAttributes.contains(lowercaseIf(attributeName, lowercase))
  }

  override fun createEmbedmentInfo(): HtmlEmbedmentInfo {
    // The lambda always returns null.
    return HtmlLanguageEmbedmentInfo(JSElementTypes.EMBEDDED_CONTENT) { null }
  }
}
