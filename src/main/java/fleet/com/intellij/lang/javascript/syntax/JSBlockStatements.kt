/*
 * Creates, for each JavaScript dialect, four lazily parsed block-statement element types, one for
 * each combination of the async and generator flags. Each dialect instance supplies a name prefix
 * and a factory that builds its dialect parser over a tree builder. When a block is expanded, the
 * lazy parser opens a root marker, creates a fresh parser, sets both context flags, parses the
 * block body and closes the root with the same element type. get maps the flags of the enclosing
 * context to one of the four types. Incremental reparsing is allowed only while the block's braces
 * stay balanced.
 */
package fleet.com.intellij.lang.javascript.syntax

import com.intellij.platform.syntax.LazyParser
import com.intellij.platform.syntax.LazyParsingContext
import com.intellij.platform.syntax.SyntaxElementType
import com.intellij.platform.syntax.SyntaxElementTypeSet
import com.intellij.platform.syntax.syntaxElementTypeSetOf
import com.intellij.platform.syntax.parser.ProductionResult
import com.intellij.platform.syntax.parser.prepareProduction
import com.intellij.platform.syntax.parser.SyntaxTreeBuilder
import com.intellij.platform.syntax.util.parser.SyntaxBuilderUtil

import fleet.com.intellij.lang.javascript.syntax.ecmascript6.ES6Parser
import fleet.com.intellij.lang.javascript.syntax.flow.FlowJSParser
import fleet.com.intellij.lang.javascript.syntax.jsx.JSXParser
import fleet.com.intellij.lang.javascript.syntax.parsing.JavaScriptParser
import fleet.com.intellij.lang.javascript.syntax.typescript.TypeScriptParser

class JSBlockStatements private constructor(
  languageDialect: JSLanguageDialect,
  elementNamePrefix: String,
  val blockParserFactory: (SyntaxTreeBuilder) -> JavaScriptParser,
) {
  /**
   * All four types get the same name, prefix plus BLOCK_STATEMENT, such as "TS_BLOCK_STATEMENT",
   * so the name alone does not tell them apart.
   */
  @JvmField val NORMAL: SyntaxElementType = JSBlockStatementLazyElementType(elementNamePrefix, false, false, blockParserFactory)

  @JvmField val ASYNC: SyntaxElementType = JSBlockStatementLazyElementType(elementNamePrefix, true, false, blockParserFactory)

  @JvmField val GENERATOR: SyntaxElementType = JSBlockStatementLazyElementType(elementNamePrefix, false, true, blockParserFactory)

  @JvmField val ASYNC_GENERATOR: SyntaxElementType = JSBlockStatementLazyElementType(elementNamePrefix, true, true, blockParserFactory)

  /**
   * Lets callers test whether an element is any of this dialect's four block types without
   * checking each one.
   */
  @JvmField val ALL_ELEMENTS: SyntaxElementTypeSet = syntaxElementTypeSetOf(NORMAL, ASYNC, GENERATOR, ASYNC_GENERATOR)

  /**
   * Both flags are checked first, so get(true, true) gives ASYNC_GENERATOR and not ASYNC;
   * get(false, false) falls through to NORMAL.
   */
  fun get(isAsyncContext: Boolean, isGeneratorContext: Boolean): SyntaxElementType {
    return if (isAsyncContext && isGeneratorContext) ASYNC_GENERATOR
    else if (isAsyncContext) ASYNC
    else if (isGeneratorContext) GENERATOR
    else NORMAL
  }

  companion object {
    @JvmField val JS: JSBlockStatements = JSBlockStatements(JSLanguageDialect.JavaScript, "JS_") { builder -> JavaScriptParser(JSLanguageDialect.JavaScript, builder) }

    @JvmField val ES6: JSBlockStatements = JSBlockStatements(JSLanguageDialect.ECMAScript6, "ES6_") { builder -> ES6Parser(JSLanguageDialect.ECMAScript6, builder) }

    @JvmField val JSX: JSBlockStatements = JSBlockStatements(JSLanguageDialect.JSXHarmony, "JSX_") { builder -> JSXParser(JSLanguageDialect.JSXHarmony, builder) }

    /**
     * The lambda reads TS only when it is invoked during parsing, and by then the companion has
     * assigned the instance, so the parser receives this same dialect object.
     */
    @JvmField val TS: JSBlockStatements = JSBlockStatements(JSLanguageDialect.TypeScript, "TS_") { builder -> TypeScriptParser(JSLanguageDialect.TypeScript, TS, builder) }

    @JvmField val TSX: JSBlockStatements = JSBlockStatements(JSLanguageDialect.TypeScriptJSX, "TSX_") { builder -> TypeScriptParser(JSLanguageDialect.TypeScriptJSX, TSX, builder) }

    /**
     * Unlike the other factories, this one passes no dialect argument; FlowJSParser gets only the
     * builder.
     */
    @JvmField val FLOW: JSBlockStatements = JSBlockStatements(JSLanguageDialect.FlowJS, "FLOW_") { builder -> FlowJSParser(builder) }
  }
}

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
                                 // The marker is opened before any parsing so that everything the
                                 // block parser consumes ends up under the root that is closed
                                 // below.
                                 val root = builder.mark()
                                 val parser = blockParserFactory(builder)
                                 // The flags are set before the body is parsed so that parsing
                                 // sees the context of the function that owns the block.
                                 parser.isAsyncContext = isAsyncContext
                                 parser.isGeneratorContext = isGeneratorContext
                                 parser.statementParser.parseBlockBodyDeeply(false)
                                 root.done(result)
                                 // Turns the markers recorded on the builder into the result that
                                 // the lazy parsing machinery attaches to this element.
                                 return builder.prepareProduction()
                               }

                               // A false result, as with text holding an unmatched "{", means the
                               // block is not reparsed on its own.
                               override fun canBeReparsedIncrementally(parsingContext: LazyParsingContext): Boolean {
                                 return SyntaxBuilderUtil.hasProperBraceBalance(parsingContext.tokenList,
                                                                                JSTokenTypes.LBRACE,
                                                                                JSTokenTypes.RBRACE, parsingContext.cancellationProvider)
                               }
                             })

  return result
}
