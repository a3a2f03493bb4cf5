/*
 * Parses Flow like TypeScript, annotations included, but with dialect FlowJS, so a leading < still
 * opens JSX; bodies take the FLOW types.
 */
package fleet.com.intellij.lang.javascript.syntax.flow

import com.intellij.platform.syntax.parser.SyntaxTreeBuilder
import fleet.com.intellij.lang.javascript.syntax.*
import fleet.com.intellij.lang.javascript.syntax.typescript.TypeScriptParser

class FlowJSParser(builder: SyntaxTreeBuilder) : TypeScriptParser(JSLanguageDialect.FlowJS, JSBlockStatements.FLOW, builder)
