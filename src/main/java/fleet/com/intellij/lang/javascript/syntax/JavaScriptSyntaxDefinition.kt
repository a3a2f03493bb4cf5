/*
 * Defines the dialects, element types interned by name, fixed token types and a regex lexer whose
 * token list feeds the tree builder. Keywords have no token type of their own: they lex as
 * IDENTIFIER, and the parser tells them apart by their text.
 */
package fleet.com.intellij.lang.javascript.syntax

import com.intellij.platform.syntax.*

enum class JSLanguageDialect { JavaScript, ECMAScript6, JSXHarmony, TypeScript, TypeScriptJSX, FlowJS }

object JSElementTypes {
  private val types = HashMap<String, SyntaxElementType>()

  operator fun get(name: String) = types.getOrPut(name) { SyntaxElementType(name) }

  /**
   * Must stay below types, since object properties initialize in order and get needs the map.
   */
  val EMBEDDED_CONTENT = get("EMBEDDED_CONTENT")
}

object JSTokenTypes {
  val IDENTIFIER = SyntaxElementType("IDENTIFIER")
  val LITERAL = SyntaxElementType("LITERAL")
  val OPERATION = SyntaxElementType("OPERATION")
  val LBRACE = SyntaxElementType("LBRACE")
  val RBRACE = SyntaxElementType("RBRACE")
}

object JavaScriptSyntaxDefinition {
  val language = SyntaxLanguage("JavaScript")

  // skipped | literals | names | operators
  private val TOKEN = Regex("""(\s+|//.*|/\*[\s\S]*?(?:\*/|$))|('(?:\\.|[^\\'\n])*'|"(?:\\.|[^\\"\n])*"|`(?:\\[\s\S]|[^\\`])*`|\d[\w.]*)|([\p{L}\w$]+)|(?:\?\?|>>|<<|&&|\|\|)=?|[=!]==?|=>|\+\+|--|[-+*/%&|^<>]=|.""")

  /**
   * Whitespace and comments, even an unclosed block comment, are dropped; a >>= 1 lexes as
   * IDENTIFIER, OPERATION, LITERAL.
   */
  fun lex(text: CharSequence) = TOKEN.findAll(text).filter { it.groups[1] == null }.map {
    SyntaxToken(with(JSTokenTypes) { if (it.groups[2] != null) LITERAL else if (it.groups[3] != null) IDENTIFIER else mapOf("{" to LBRACE, "}" to RBRACE)[it.value] ?: OPERATION }, it.value)
  }.toList()
}
