/*
 * Splits a string into tokens at any character from a delimiter set, treating a run of delimiters
 * as one break, so with a comma as delimiter a,,b yields a and then b. Leading delimiters are
 * skipped on construction and after each token, so hasMoreTokens only has to check whether
 * characters remain.
 */
package com.nokia.sm.util;

/**
 * Simple string tokenizer. Never returns a zero-length token.
 */
public class StringTokenizer
{
    private String source;
    private String delimiters;
    private int position;

    public StringTokenizer(String source)
    {
        this(source, " \t\n\r");
    }

    public StringTokenizer(String source, String delimiters)
    {
        this.source = source;
        this.delimiters = delimiters;
        position = 0;
        eatWhiteSpace();
    }

    public String getDelimiters()
    {
        return delimiters;
    }

    public void setDelimiters(String d)
    {
        delimiters = d;
    }

    public void eatWhiteSpace()
    {
        while (position < source.length())
        {
            char c = source.charAt(position);
            if (delimiters.indexOf(c) < 0)
            {
                break;
            }
            position++;
        }
    }

    public boolean hasMoreTokens()
    {
        if (position < source.length())
        {
            return true;
        }
        return false;
    }

    public String nextToken()
    {
        if (position >= source.length())
        {
            return null;
        }
        int start = position;
        int end;
        while (position < source.length())
        {
            char c = source.charAt(position);
            if (delimiters.indexOf(c) >= 0)
            {
                break;
            }
            position++;
        }
        end = position;
        // Steps past the delimiter that ended the token. At the end of the source this leaves
        // position one past the length, which getRemainder handles.
        position++;
        eatWhiteSpace();
        // After eatWhiteSpace, position rests on a non-delimiter, so an empty token arises only if
        // setDelimiters changed the set between calls.
        if (start == end)
        {
            return null;
        }
        return source.substring(start, end);
    }

    public String getRemainder()
    {
        try
        {
            // When the last token ended at the end of the source, position is the length plus one
            // and substring throws, so the empty string is returned. For example, after reading ab
            // from ab, position is 3.
            return source.substring(position);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            return "";
        }
    }
}
