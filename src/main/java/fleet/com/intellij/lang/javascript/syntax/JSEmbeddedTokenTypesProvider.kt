/*
 * Registers JavaScript under the provider name "javascript", so embedded JavaScript gets the
 * EMBEDDED_CONTENT element type and the JavaScript syntax language.
 */
package fleet.com.intellij.lang.javascript.syntax

import com.intellij.platform.syntax.SyntaxElementType
import com.intellij.platform.syntax.SyntaxLanguage

import fleet.com.intellij.html.syntax.EmbeddedTokenTypesProvider

object JSEmbeddedTokenTypesProvider : EmbeddedTokenTypesProvider {
  override val providerName: String = "javascript"

  override val elementType: SyntaxElementType = JSElementTypes.EMBEDDED_CONTENT

  override val language: SyntaxLanguage = JavaScriptSyntaxDefinition.language
}
