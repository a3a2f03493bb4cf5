// Stand-in for the HTML support.
package fleet.com.intellij.html.syntax

import com.intellij.platform.syntax.*

interface EmbeddedTokenTypesProvider {
  val providerName: String
  val elementType: SyntaxElementType
  val language: SyntaxLanguage
}

interface HtmlScriptContentProvider {
  val scriptElementType: SyntaxElementType
}
