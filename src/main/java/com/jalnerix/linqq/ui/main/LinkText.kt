/*
 * Turns plain text into clickable text. One pattern finds URLs, @names and phone numbers, and each
 * match gets a link annotation over its range. A tap sends the resulting link string back to the
 * caller.
 */
package com.jalnerix.linqq.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.wear.compose.material3.Text

private val linkPattern = Regex("""(https?://|t\.me/)\S+|@\w{3,}|\+?\d[\d ()-]{5,}\d""")

/**
 * [text] with its URLs, @names and phone numbers as links. A tap calls [onLinkClick] with the URL,
 * the name as a t.me URL or the number as a tel: URI.
 */
@Composable
fun LinkText(text: String, color: Color, fontSize: TextStyle, onLinkClick: (String) -> Unit) {
    val linkStyle = TextLinkStyles(SpanStyle(color = Color(0xFF66D3FE), textDecoration = TextDecoration.Underline))
    val annotated = buildAnnotatedString {
        append(text)
        linkPattern.findAll(text).forEach { match ->
            val link = when {
                match.value.startsWith("@") -> "https://t.me/" + match.value.drop(1)
                match.value.first().isDigit() || match.value.startsWith("+") -> "tel:" + match.value.filter { it.isDigit() || it == '+' }
                else -> match.value
            }
            // IntRange's last index is inclusive while addLink's end is exclusive, hence the +1.
            addLink(LinkAnnotation.Clickable(link, linkStyle) { onLinkClick(link) }, match.range.first, match.range.last + 1)
        }
    }
    Text(text = annotated, color = color, style = fontSize)
}
