/*
 * Lets < open a JSX element where an expression may start, except in dialect TypeScript. Tags and
 * text stay plain tokens, nested elements get their own nodes, and each {…} holds a parsed
 * expression.
 */
package fleet.com.intellij.lang.javascript.syntax.jsx

import com.intellij.platform.syntax.parser.SyntaxTreeBuilder
import fleet.com.intellij.lang.javascript.syntax.*
import fleet.com.intellij.lang.javascript.syntax.ecmascript6.ES6Parser

open class JSXParser(dialect: JSLanguageDialect, builder: SyntaxTreeBuilder, blockStatements: JSBlockStatements = JSBlockStatements.JSX) : ES6Parser(dialect, builder, blockStatements) {
  override fun primary() {
    if (at("<") && dialect != JSLanguageDialect.TypeScript) element() else super.primary()
  }

  private fun element(): Unit = node("JSX_ELEMENT") {
    advance()
    while (!at(">") && !at("/") && !builder.eof()) embeddedExpressionOrAdvance()
    if (!eat("/")) {
      expect(">")
      // Children run until a < followed by /; the closing tag's tokens are then skipped up to its
      // >.
      while (!builder.eof() && !(at("<") && builder.lookAhead(1) == "/")) if (at("<")) element() else embeddedExpressionOrAdvance()
      while (!at(">") && !builder.eof()) advance()
    }
    expect(">")
  }

  private fun embeddedExpressionOrAdvance() {
    if (!eat("{")) return advance()
    if (!at("}")) argument()
    expect("}")
  }
}
