/*
 * Parses as the JavaScript parser does, but function bodies default to the ES6 block-statement
 * types.
 */
package fleet.com.intellij.lang.javascript.syntax.ecmascript6

import com.intellij.platform.syntax.parser.SyntaxTreeBuilder
import fleet.com.intellij.lang.javascript.syntax.*
import fleet.com.intellij.lang.javascript.syntax.parsing.JavaScriptParser

open class ES6Parser(dialect: JSLanguageDialect, builder: SyntaxTreeBuilder, blockStatements: JSBlockStatements = JSBlockStatements.ES6) : JavaScriptParser(dialect, builder, blockStatements)
