// Stand-in for the syntax library.
package com.intellij.platform.syntax.util.parser

import com.intellij.platform.syntax.*

object SyntaxBuilderUtil {
  fun hasProperBraceBalance(tokenList: List<SyntaxToken>, lbrace: SyntaxElementType, rbrace: SyntaxElementType, cancellationProvider: (() -> Unit)?): Boolean {
    var depth = 0
    for (token in tokenList) {
      cancellationProvider?.invoke()
      if (token.type == lbrace) depth++ else if (token.type == rbrace && --depth < 0) return false
    }
    return depth == 0
  }
}
