package fleet.com.intellij.lang.javascript.syntax.typescript

import com.intellij.platform.syntax.parser.SyntaxTreeBuilder
import fleet.com.intellij.lang.javascript.syntax.*
import fleet.com.intellij.lang.javascript.syntax.jsx.JSXParser

open class TypeScriptParser(dialect: JSLanguageDialect, blockStatements: JSBlockStatements, builder: SyntaxTreeBuilder) : JSXParser(dialect, builder, blockStatements) {
  override fun typeAnnotation() {
    eat("?")
    // a type: the tokens up to a ',', ')', ']', '}', '=', ';' or later '{' outside brackets
    if (eat(":") && !builder.eof()) node("TYPE") {
      var depth = 0
      do {
        depth += if (text!! in "<([{") 1 else if (text!!.all { it in ">)]}" }) -text!!.length else 0
        advance()
      } while (!builder.eof() && (depth > 0 || text !in listOf(",", ")", "]", "}", "=", ";", "{")))
    }
  }
}
