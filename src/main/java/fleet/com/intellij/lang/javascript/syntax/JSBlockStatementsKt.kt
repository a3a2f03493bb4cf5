@file:JvmName("JSBlockStatementsKt")

package fleet.com.intellij.lang.javascript.syntax

import com.intellij.platform.syntax.LazyParser
import com.intellij.platform.syntax.LazyParsingContext
import com.intellij.platform.syntax.SyntaxElementType
import com.intellij.platform.syntax.parser.ProductionResult
import com.intellij.platform.syntax.parser.prepareProduction
import com.intellij.platform.syntax.parser.SyntaxTreeBuilder
import com.intellij.platform.syntax.util.parser.SyntaxBuilderUtil

import fleet.com.intellij.lang.javascript.syntax.parsing.JavaScriptParser

/**
 * Builds a lazily parsed block type whose parser restores the async and generator context, so
 * await and yield parse inside the reparsed body.
 */
internal fun JSBlockStatementLazyElementType(
  prefix: String,
  isAsyncContext: Boolean,
  isGeneratorContext: Boolean,
  blockParserFactory: (SyntaxTreeBuilder) -> JavaScriptParser,
): SyntaxElementType {
  // the lazy parser closes its root marker with the element type being created here
  lateinit var result: SyntaxElementType

  result = SyntaxElementType(prefix + "BLOCK_STATEMENT",
                             object : LazyParser {
                               override fun parse(parsingContext: LazyParsingContext): ProductionResult {
                                 val builder = parsingContext.syntaxTreeBuilder
                                 // Opened before parsing so every parsed statement ends up under a
                                 // single root node.
                                 val root = builder.mark()
                                 val parser = blockParserFactory(builder)
                                 // Set before parsing starts so the body is read in the enclosing
                                 // function's context.
                                 parser.isAsyncContext = isAsyncContext
                                 parser.isGeneratorContext = isGeneratorContext
                                 parser.statementParser.parseBlockBodyDeeply(false)
                                 root.done(result)
                                 return builder.prepareProduction()
                               }

                               // Incremental reparse is allowed only when braces balance: "{ a();
                               // }" qualifies, "{ {" does not.
                               override fun canBeReparsedIncrementally(parsingContext: LazyParsingContext): Boolean {
                                 return SyntaxBuilderUtil.hasProperBraceBalance(parsingContext.tokenList,
                                                                                JSTokenTypes.LBRACE,
                                                                                JSTokenTypes.RBRACE, parsingContext.cancellationProvider)
                               }
                             })

  return result
}
