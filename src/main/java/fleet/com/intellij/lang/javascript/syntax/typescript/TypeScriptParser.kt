/*
 * Adds type annotations: an optional ?, then after : the type's tokens are skipped, unparsed, into
 * a TYPE node.
 */
package fleet.com.intellij.lang.javascript.syntax.typescript

import com.intellij.platform.syntax.parser.SyntaxTreeBuilder
import fleet.com.intellij.lang.javascript.syntax.*
import fleet.com.intellij.lang.javascript.syntax.jsx.JSXParser

open class TypeScriptParser(dialect: JSLanguageDialect, blockStatements: JSBlockStatements, builder: SyntaxTreeBuilder) : JSXParser(dialect, builder, blockStatements) {
  override fun typeAnnotation() {
    eat("?")
    // For A<B<C>> = x, the >> brings depth back to zero, and skipping stops before =.
    if (eat(":") && !builder.eof()) node("TYPE") { skipBalanced("<([{", ">)]}") { text!! in ",)]}=;{" } }
  }
}
