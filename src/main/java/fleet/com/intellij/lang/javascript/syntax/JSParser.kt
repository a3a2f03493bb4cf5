/*
 * Parses a whole file by building a dialect parser through the factory and calling parseJS with
 * the given root type; by default the factory builds a JSX parser.
 */
package fleet.com.intellij.lang.javascript.syntax

import com.intellij.platform.syntax.SyntaxElementType
import com.intellij.platform.syntax.parser.SyntaxTreeBuilder

import fleet.com.intellij.lang.javascript.syntax.jsx.JSXParser
import fleet.com.intellij.lang.javascript.syntax.parsing.JavaScriptParser

class JSParser(private val blockParserFactory: (SyntaxTreeBuilder) -> JavaScriptParser = { JSXParser(JSLanguageDialect.JSXHarmony, it) }) {
  fun parse(builder: SyntaxTreeBuilder, root: SyntaxElementType) {
    blockParserFactory(builder).parseJS(root)
  }
}
