/*
 * Makes HTML script tag content parse as JavaScript's EMBEDDED_CONTENT element type.
 */
package fleet.com.intellij.lang.javascript.syntax

import com.intellij.platform.syntax.SyntaxElementType

import fleet.com.intellij.html.syntax.HtmlScriptContentProvider

object JSScriptContentProvider : HtmlScriptContentProvider {
  override val scriptElementType: SyntaxElementType = JSElementTypes.EMBEDDED_CONTENT
}
