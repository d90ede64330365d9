/*
 * Evaluates a function call whose first argument is a column. It builds one streaming document
 * parser per column name from the column's text, stores it in the evaluation scope and passes that
 * parser, not the text, as argument zero. Later calls on the same name reuse the stored parser, so
 * the column text is read only when no session exists yet. Calls whose first argument is not a
 * column use the ordinary FunctionCall evaluation.
 */
package BrameNia;

import java.util.List;

final class CachedFunctionCall extends FunctionCall {


    public CachedFunctionCall(ExpressionParser parser, String name, List<ExpressionNode> nodes) {
        super(parser, name, nodes);
    }

    @Override
    public Object evaluate(EvaluationScope ctx, ResultCursor cursor) throws Exception {

        // With no arguments the call yields null without looking up the function.
        if (getArgumentCount() <= 0) {
            return null;
        }

        ExpressionNode first = getArgument(0);
        Object res = null;

        if (first instanceof ColumnNode) {
            String alias = ((ColumnNode) first).getName();
            // The scope is keyed by the column name, so every call naming the same column shares
            // one parser session.
            ParserSession parserSession = (ParserSession) ctx.get(alias);
            String data = null;

            if (parserSession == null) {
                // The parser is created once per alias and then reused.
                data = (String) first.evaluate(ctx, cursor);

                // Empty column text yields null, and no session is stored, so the next call tries
                // again.
                if (TextUtil.isEmpty(data)) {
                    return null;
                }

                parserSession = new ParserSession();
                parserSession.load(data);

                ctx.put(alias, parserSession);
            }

            ScalarFunction function = getFunction(ctx);

            // args comes from the base class; slot 0 holds the parser object, and the other slots
            // are evaluated afresh on each call.
            args[0] = parserSession.parser;

            for (int i = 1; i < args.length; i++) {
                args[i] = getArgument(i).evaluate(ctx, cursor);
            }

            res = function.evaluate(createEvalContext(ctx), args);
        } else {
            res = super.evaluate(ctx, cursor);
        }

        return res;
    }

    /**
     * Holds a parser set up for streaming input; release resets it.
     */
    class ParserSession implements Releasable {
        public final DocumentParser parser;

        public ParserSession() {
            parser = new DocumentParser(null);
            parser.setStreaming(true);

            parser.config("CacheContent=False");
            parser.config("FireEventsOnBrackets=True");
            parser.config("StringProcessingOptions=1");
        }

        public void load(String data) {
            parser.setInput(data);
        }

        @Override
        public void release() throws Exception {
            parser.reset();
        }
    }
}
