/*
 * Parses a small SQL dialect in two passes: the Parser constructor cuts the text into tokens, then
 * statement() walks them by recursive descent. Every reading step shares one cursor, pos, which
 * accept, name and literal move; peek gives an empty token past the end, so running out is just a
 * mismatch. WHERE conditions go through or, and, then primary, so AND binds tighter than OR and
 * both group left to right.
 */
package BrameNia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A parsed SQL statement. parse reads SELECT, ALTER TABLE ... ADD and UPSERT INTO; what it can't
 * read throws IllegalArgumentException.
 */
public abstract class SqlStatement {
   public abstract StatementType getType();

   /**
    * Null unless a subclass overrides it, as SelectStatement does.
    */
   public SelectStatement getSelect() {
      return null;
   }

   public static SqlStatement parse(final String sql) {
      return new Parser(sql).statement();
   }

   private static final class Parser {
      /**
       * Token texts in source order; pos indexes the next one to read.
       */
      private final List<String> tokens = new ArrayList<String>();
      private int pos = 0;

      // Tokens keep their spelling: 'text' for strings, [name] for bracketed names.
      Parser(final String sql) {
         int i = 0;
         while (i < sql.length()) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
               i++;
               continue;
            } else if (c == '\'') {
               for (i++; i < sql.length(); i++) {
                  // Inside a string a doubled quote is an escape and is stepped over, so 'it''s'
                  // ends at its last quote; only a lone quote closes it.
                  if (sql.charAt(i) == '\'' && !(i + 1 < sql.length() && sql.charAt(i + 1) == '\'')) break;
                  if (sql.charAt(i) == '\'') i++;
               }
               if (i >= sql.length()) throw new IllegalArgumentException("The string that starts at " + start + " isn't closed.");
               i++;
            } else if (c == '[') {
               // A bracketed name ends at the first ], with no escape, so a name can't hold ].
               i = sql.indexOf(']', i);
               if (i < 0) throw new IllegalArgumentException("The name that starts at " + start + " isn't closed.");
               i++;
            } else if (Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '$' || c == '.'
                  || (c == '-' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1)))) {
               // Words and numbers run through letters, digits, _, @, $ and dot; a - starts one
               // only before a digit, so -5 is one token while a-5 splits into a and -5.
               for (i++; i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || "_@$.".indexOf(sql.charAt(i)) >= 0); i++) {
               }
            } else if ((c == '<' || c == '>' || c == '!') && i + 1 < sql.length() && (sql.charAt(i + 1) == '=' || sql.charAt(i + 1) == '>')) {
               // <, > or ! followed by = or > forms one token, giving <=, >=, <> and !=.
               i += 2;
            } else {
               i++;
            }
            this.tokens.add(sql.substring(start, i));
         }
      }

      private String peek() {
         return this.pos < this.tokens.size() ? this.tokens.get(this.pos) : "";
      }

      private boolean accept(final String word) {
         if (this.peek().equalsIgnoreCase(word)) {
            this.pos++;
            return true;
         }
         return false;
      }

      private void expect(final String word) {
         if (!this.accept(word)) throw this.error();
      }

      private IllegalArgumentException error() {
         return new IllegalArgumentException(this.pos < this.tokens.size() ? "Syntax error near '" + this.peek() + "'." : "Unexpected end of the statement.");
      }

      private String name() {
         String token = this.peek();
         if (token.startsWith("[")) {
            this.pos++;
            return token.substring(1, token.length() - 1);
         }
         // Unbracketed names must start with a letter or _, so numbers, strings and @names fail
         // here; keywords are not reserved, so FROM or WHERE can be read as a name.
         if (token.isEmpty() || !(Character.isLetter(token.charAt(0)) || token.charAt(0) == '_')) throw this.error();
         this.pos++;
         return token;
      }

      private ObjectWrapper literal() {
         String token = this.peek();
         this.pos++;
         // Quotes are stripped and doubled quotes unescaped, so 'it''s' reads as it's.
         if (token.startsWith("'")) return new ObjectWrapper(token.substring(1, token.length() - 1).replace("''", "'"));
         if (token.equalsIgnoreCase("NULL")) return new ObjectWrapper(null);
         try {
            BigDecimal number = new BigDecimal(token);
            // Any fraction forces BigDecimal; whole numbers below 32 bits become Integer, up to 63
            // bits Long, and larger ones BigDecimal. 2147483647 is Integer, 2147483648 is Long,
            // 1.50 stays BigDecimal with its scale, and 1e3 has scale -3 and becomes Integer 1000.
            int bits = number.scale() > 0 ? 64 : number.toBigInteger().bitLength();
            return new ObjectWrapper(bits > 63 ? number : bits < 32 ? (Object)number.intValue() : number.longValue());
         } catch (NumberFormatException e) {
            // Steps back so the error quotes the bad token, or reports the end when none was left.
            this.pos--;
            throw this.error();
         }
      }

      private List<String> names() {
         List<String> names = new ArrayList<String>();
         do {
            names.add(this.name());
         } while (this.accept(","));
         return names;
      }

      SqlStatement statement() {
         SqlStatement statement;
         if (this.accept("SELECT")) {
            List<String> columns = this.accept("*") ? new ArrayList<String>() : this.names();
            this.expect("FROM");
            String table = this.name();
            statement = new SelectQuery(columns, table, this.accept("WHERE") ? this.or() : null);
         } else if (this.accept("ALTER")) {
            this.expect("TABLE");
            String table = this.name();
            this.expect("ADD");
            // COLUMN is optional, and an IF right after it is taken as IF NOT EXISTS, so a column
            // named IF or COLUMN must be bracketed.
            this.accept("COLUMN");
            boolean ifNotExists = this.accept("IF");
            if (ifNotExists) {
               this.expect("NOT");
               this.expect("EXISTS");
            }
            NodeList<ColumnDefinition> columns = new NodeList<ColumnDefinition>();
            do {
               String name = this.name();
               // The type is a name plus optional literal arguments rejoined without spaces, so
               // decimal(10, 2) is stored as decimal(10,2).
               StringBuilder type = new StringBuilder(this.name());
               if (this.accept("(")) {
                  type.append('(').append(this.literal().getValue().asString(null));
                  while (this.accept(",")) {
                     type.append(',').append(this.literal().getValue().asString(null));
                  }
                  this.expect(")");
                  type.append(')');
               }
               columns.add(new ColumnDefinition(name, type.toString()));
            } while (this.accept(","));
            AddColumnStatement alter = new AddColumnStatement(columns, ifNotExists, false);
            alter.tableName = table;
            statement = alter;
         } else if (this.accept("UPSERT")) {
            this.expect("INTO");
            BulkUpsertStatement upsert = new BulkUpsertStatement();
            upsert.upsert = true;
            upsert.tableName = this.name();
            this.expect("(");
            for (String name : this.names()) {
               upsert.columns.add(new ColumnRef(name));
            }
            this.expect(")");
            this.expect("VALUES");
            this.expect("(");
            List<Parameter> values = new ArrayList<Parameter>();
            do {
               // Each value must be a literal and is wrapped as a Parameter.
               values.add(new Parameter(this.literal().getValue().getObject()));
            } while (this.accept(","));
            this.expect(")");
            upsert.values = values.toArray(new Parameter[0]);
            statement = upsert;
         } else {
            throw this.error();
         }
         // One trailing semicolon is allowed; any token after it fails, so a second statement is
         // rejected.
         this.accept(";");
         if (this.pos < this.tokens.size()) throw this.error();
         return statement;
      }

      private Condition or() {
         Condition left = this.and();
         while (this.accept("OR")) {
            // a = 1 OR b = 2 AND c = 3 builds OR(a = 1, AND(b = 2, c = 3)), since each OR operand
            // is a whole AND chain.
            left = new LogicalCondition("OR", left, this.and());
         }
         return left;
      }

      private Condition and() {
         Condition left = this.primary();
         while (this.accept("AND")) {
            left = new LogicalCondition("AND", left, this.primary());
         }
         return left;
      }

      private Condition primary() {
         if (this.accept("(")) {
            Condition inner = this.or();
            this.expect(")");
            return inner;
         }
         String column = this.name();
         // IN takes a parenthesized list of one or more literals.
         if (this.accept("IN")) {
            this.expect("(");
            List<ValueHolder> values = new ArrayList<ValueHolder>();
            do {
               values.add(this.literal());
            } while (this.accept(","));
            this.expect(")");
            return new InCondition(column, values);
         }
         // != is stored as <>; the left side must be a column and the right a literal, and any
         // other operator, such as LIKE, fails.
         String operator = this.peek().equals("!=") ? "<>" : this.peek();
         if (!List.of("=", "<>", "<", ">", "<=", ">=").contains(operator)) throw this.error();
         this.pos++;
         return new Comparison(column, operator, this.literal());
      }
   }
}
