/*
 * Holds a fixed set of XML script definitions in memory and hands them out by case-insensitive
 * name. A static initializer builds one inner table of script text. Its keys are upper-case file
 * names ending in .RSD or .RSB, and the table is stored in an outer table under the upper-cased
 * key "Dynamics365". Callers first get an instance from forName or getDefault, then query it with
 * getScript, hasScript or getScriptNames. Each lookup upper-cases its argument, so names may come
 * in any case, but they must include the extension. Every instance for the same registry name
 * points at the one inner table built when the class loads.
 */
package BrameNia;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Each instance wraps one name-to-script table. The constructor is private, so instances come only
 * from forName or getDefault. The instance is read-only from outside: no shown public method adds,
 * replaces or removes a script.
 */
public class ScriptRegistry {
  /**
   * Maps an upper-cased registry name to that registry's table, which maps an upper-case script
   * file name to its XML text. The static initializer below fills it once when the class is
   * initialized, before any static method can run. After that it is only read, by isRegistered and
   * forName. Hashtable methods are synchronized, and it rejects null keys and values with a
   * NullPointerException.
   */
  private static Hashtable<String,Hashtable<String,String>> registries = new Hashtable<String,Hashtable<String,String>>();
  
  static {
    
    // Embedded script definitions, keyed by upper-case script file name.
    Hashtable<String,String> registry_Dynamics365 = new Hashtable<String,String>();
    // The inner table is registered before any script is put into it. This works because the outer
    // table holds a reference to the same object, so every later put on registry_Dynamics365 shows
    // through registries. The key is upper-cased here to match what isRegistered and forName
    // compute, so "dynamics365" and "DYNAMICS365" both find it.
    registries.put("Dynamics365".toUpperCase(),registry_Dynamics365);
      
    // Holds each finished script only until it is put into the inner table. Strings are immutable,
    // so pointing this variable at the next script leaves the stored entries unchanged.
    String script;
    
    // The first four scripts, the picklist views, are assembled by appending one line of XML at a
    // time. The later scripts are single + chains of literals instead. Both forms yield the same
    // kind of stored text.
    StringBuilder  sb = null;
    sb = new StringBuilder();
    // Opens the outer script element. It is closed by the last append before toString, after the
    // nested GET script has been closed first.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // The info element's opening tag runs over this append and the next. The trailing space here
    // keeps the desc attribute and other:supportschangetracking apart once the pieces are joined.
    sb.append("  <rsb:info title=\"MultiSelectPickListAttributeMetaData\" desc=\"Contains the Picklist metadata for an attribute type MultiSelect OptionSet. Note: This view is only available when &rpEdition; is set to either CustomerService, FieldService, Marketing, ProjectOperations or Sales.\" ");
    sb.append(" other:supportschangetracking=\"false\">");
    // ColumnName is the only attribute in this view flagged key="true". The multi-select options
    // view declared next points its own ColumnName back at this one through references, so
    // renaming it here means changing that reference too.
    sb.append("      <attr name=\"ColumnName\"                                               xs:type=\"string\"  readonly=\"true\"   key=\"true\"  other:internalname=\"LogicalName\"                                           />");
    sb.append("    <attr name=\"MetadataId\"                                               xs:type=\"string\"  readonly=\"true\"               other:internalname=\"MetadataId\"                                            />");
    // Columns use one of two mapping attributes. Most carry other:internalname with a dotted path
    // such as OptionSet.Description.UserLocalizedLabel.Label. The LocalizedLabels columns carry
    // other:aggregate with a slash path starting at /json/value instead. This class stores the
    // text as is and checks neither form.
    sb.append("    <attr name=\"OptionSet_Description_LocalizedLabels\"                    xs:type=\"string\"  readonly=\"true\"               other:aggregate=\"/json/value/OptionSet/Description/LocalizedLabels\"        />");
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_HasChanged\"      xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.Description.UserLocalizedLabel.HasChanged\"   />");
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_IsManaged\"       xs:type=\"boolean\" readonly=\"true\"               other:internalname=\"OptionSet.Description.UserLocalizedLabel.IsManaged\"    />");
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_Label\"           xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.Description.UserLocalizedLabel.Label\"        />");
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_LanguageCode\"    xs:type=\"integer\" readonly=\"true\"               other:internalname=\"OptionSet.Description.UserLocalizedLabel.LanguageCode\" />");
    // This literal stops mid-word and the next append continues it, so the joined value reads
    // OptionSet.Description.UserLocalizedLabel.MetadataId. The two appends must stay adjacent and
    // in this order, or both the attribute value and the XML around it come out malformed.
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_MetadataId\"      xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.Des");
    sb.append("cription.UserLocalizedLabel.MetadataId\"   />");
    sb.append("    <attr name=\"OptionSet_DisplayName_LocalizedLabels\"                    xs:type=\"string\"  readonly=\"true\"               other:aggregate=\"/json/value/OptionSet/DisplayName/LocalizedLabels\"        />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_HasChanged\"      xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.HasChanged\"   />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_IsManaged\"       xs:type=\"boolean\" readonly=\"true\"               other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.IsManaged\"    />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_Label\"           xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.Label\"        />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_LanguageCode\"    xs:type=\"integer\" readonly=\"true\"               other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.LanguageCode\" />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_MetadataId\"      xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.MetadataId\"   />");
    sb.append("    <attr name=\"OptionSet_ExternalTypeName\"                               xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.ExternalTypeName\"                            />");
    sb.append("    <attr name=\"OptionSet_HasChanged\"                                     xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.HasChanged\"                                  />");
    sb.append("    <attr name=\"OptionSet_IntroducedVersion\"                              xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.IntroducedVersion\"                           />");
    // Another split: xs:type="boolea here and n" on the next append join into xs:type="boolean".
    // Edit such a pair as one unit.
    sb.append("    <attr name=\"OptionSet_IsCustomizable_CanBeChanged\"                    xs:type=\"boolea");
    sb.append("n\" readonly=\"true\"               other:internalname=\"OptionSet.IsCustomizable.CanBeChanged\"                 />");
    sb.append("    <attr name=\"OptionSet_IsCustomizable_ManagedPropertyLogicalName\"      xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.IsCustomizable.ManagedPropertyLogicalName\"   />");
    sb.append("    <attr name=\"OptionSet_IsCustomizable_Value\"                           xs:type=\"boolean\" readonly=\"true\"               other:internalname=\"OptionSet.IsCustomizable.Value\"                        />");
    sb.append("    <attr name=\"OptionSet_IsCustomOptionSet\"                              xs:type=\"boolean\" readonly=\"true\"               other:internalname=\"OptionSet.IsCustomOptionSet\"                           />");
    sb.append("    <attr name=\"OptionSet_IsGlobal\"                                       xs:type=\"boolean\" readonly=\"true\"               other:internalname=\"OptionSet.IsGlobal\"                                    />");
    sb.append("    <attr name=\"OptionSet_IsManaged\"                                      xs:type=\"boolean\" readonly=\"true\"               other:internalname=\"OptionSet.IsManaged\"                                   />");
    sb.append("    <attr name=\"OptionSet_MetadataId\"                                     xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.MetadataId\"                                  />");
    sb.append("    <attr name=\"OptionSet_Name\"                                           xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.Name\"                                        />");
    sb.append("    <attr name=\"OptionSet_OptionSetType\"                                  xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.OptionSetType\"                               />");
    sb.append("    <attr name=\"OptionSet_ParentOptionSetName\"                            xs:type=\"string\"  readonly=\"true\"               other:internalname=\"OptionSet.ParentOptionSetName\"                         />");
    // TableName is split across this append and the next. Unlike every other column in the view,
    // it has no internalname or aggregate attribute, only its type and the readonly flag.
    sb.append("    <attr name=\"Table");
    sb.append("Name\"                                                xs:type=\"string\"  readonly=\"true\"                                                                                          />");
    sb.append("  </rsb:info>");
    // After the info section comes a nested script element for method GET. Its body is a call
    // naming the operation picklistadoExecuteSearch, with a push element inside. No other method
    // is declared here, matching the readonly flag on every column.
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"picklistadoExecuteSearch\">");
    sb.append("      <rsb:push />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    // Two closing tags in a row: the first ends the nested GET script and the second ends the
    // outer script opened at the top. Dropping either leaves the stored XML unbalanced.
    sb.append("  </rsb:script>");
    // Turns the builder into the finished text before the builder is cleared. Clearing first would
    // store an empty string.
    script = sb.toString();
    // Stored under the upper-case file name with .RSD, the exact key getScript computes. For
    // example, getScript("MultiSelectPickListAttributeMetaData.rsd") upper-cases to
    // MULTISELECTPICKLISTATTRIBUTEMETADATA.RSD and returns the string just built.
    registry_Dynamics365.put("MULTISELECTPICKLISTATTRIBUTEMETADATA.RSD",script);
    // Empties the builder. The next script then gets a new StringBuilder anyway, so text from this
    // script cannot leak into the next one either way.
    sb.setLength(0);
    
    // Options view for multi-select picklists, built with the same steps: append lines, convert
    // with toString, put under its upper-case key, clear.
    sb = new StringBuilder();
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"MultiSelectPickListOptions\" desc=\"Contains the Options Value of MultiSelect PicklistMetadata. Note: This view is only available when &rpEdition; is set to either CustomerService, FieldService, Marketing, ProjectOperations or Sales.\" ");
    sb.append("  other:supportschangetracking=\"false\">");
    // references names MultiSelectPickListAttributeMetaData.ColumnName, tying each option row to
    // the metadata view declared above. Unlike that view, no column here is flagged key="true".
    sb.append("    <attr name=\"ColumnName\"                                  xs:type=\"string\"  readonly=\"true\"  references=\"MultiSelectPickListAttributeMetaData.ColumnName\"   other:internalname=\"LogicalName\"                                        />");
    sb.append("    <attr name=\"Color\"                                       xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"Color\"                                              />");
    sb.append("    <attr name=\"ExternalValue\"                               xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"ExternalValue\"                                      />");
    sb.append("    <attr name=\"HasChanged\"                                  xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"HasChanged\"                                         />");
    sb.append("    <attr name=\"IsManaged\"                                   xs:type=\"boolean\" readonly=\"true\"                                                                 other:internalname=\"IsManaged\"                                          />");
    // These aggregate paths run through /json/value/OptionSet/Options, one level below the paths
    // in the attribute metadata views, because each row here is a single option.
    sb.append("    <attr name=\"Label_LocalizedLabels\"                       xs:type=\"string\"  readonly=\"true\"                                                                 other:aggregate=\"/json/value/OptionSet/Options/Label/LocalizedLabels\"   />");
    // The internalname value is split after "Label."; joined, it reads
    // Label.UserLocalizedLabel.HasChanged.
    sb.append("    <attr name=\"Label_UserLocalizedLabel_HasChanged\"         xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"Label.");
    sb.append("UserLocalizedLabel.HasChanged\"                />");
    sb.append("    <attr name=\"Label_UserLocalizedLabel_IsManaged\"          xs:type=\"boolean\" readonly=\"true\"                                                                 other:internalname=\"Label.UserLocalizedLabel.IsManaged\"                 />");
    sb.append("    <attr name=\"Label_UserLocalizedLabel_Label\"              xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"Label.UserLocalizedLabel.Label\"                     />");
    sb.append("    <attr name=\"Label_UserLocalizedLabel_LanguageCode\"       xs:type=\"integer\" readonly=\"true\"                                                                 other:internalname=\"Label.UserLocalizedLabel.LanguageCode\"              />");
    sb.append("    <attr name=\"Label_UserLocalizedLabel_MetadataId\"         xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"Label.UserLocalizedLabel.MetadataId\"                />");
    sb.append("    <attr name=\"Description_LocalizedLabels\"                 xs:type=\"string\"  readonly=\"true\"                                                                 other:aggregate=\"/json/value/OptionSet/Options/Description/LocalizedLabels\" />");
    sb.append("    <attr name=\"Description_UserLocalizedLabel_HasChanged\"   xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"Description.UserLocalizedLabel.HasChanged\"          />");
    sb.append("    <attr name=\"Description_UserLocalizedLabel_IsManaged\"    xs:type=\"boolean\" readonly=\"true\"                                                                 other:internalname=\"Description.UserLocalizedLabel.IsManaged\"           />");
    sb.append("    <attr name=\"Description_UserLocalizedLabel_Label\"        xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"Description.UserLocalizedLabel.Label\"               />");
    // Here the split falls inside the column name, so "De" and
    // "scription_UserLocalizedLabel_LanguageCode" join into
    // Description_UserLocalizedLabel_LanguageCode.
    sb.append("    <attr name=\"De");
    sb.append("scription_UserLocalizedLabel_LanguageCode\" xs:type=\"integer\" readonly=\"true\"                                                                 other:internalname=\"Description.UserLocalizedLabel.LanguageCode\"        />");
    sb.append("    <attr name=\"Description_UserLocalizedLabel_MetadataId\"   xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"Description.UserLocalizedLabel.MetadataId\"          />");
    sb.append("    <attr name=\"MetadataId\"                                  xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"MetadataId\"                                         />");
    sb.append("    <attr name=\"ParentValues\"                                xs:type=\"string\"  readonly=\"true\"                                                                 other:internalname=\"ParentValues\"                                       />");
    sb.append("    <attr name=\"Value\"                                       xs:type=\"integer\" readonly=\"true\"                                                                 other:internalname=\"Value\"                                              />");
    sb.append("    <attr name=\"TableName\"                                   xs:type=\"string\"  readonly=\"true\"                                                                                                                                         />");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"picklistadoExecuteSearch\">");
    sb.append("      <rsb:push />");
    sb.append("    </rsb:call>");
    // Both closing tags share one literal here. The resulting nesting is the same as in the first
    // script: GET script inside the outer script.
    sb.append("  </rsb:script></rsb:script>");
    script = sb.toString();
    // Stored as MULTISELECTPICKLISTOPTIONS.RSD, the key getScript builds from
    // "MultiSelectPickListOptions.rsd".
    registry_Dynamics365.put("MULTISELECTPICKLISTOPTIONS.RSD",script);
    sb.setLength(0);
    
    // Single-select picklist metadata view. Its column list matches the multi-select metadata view
    // one for one. The two differ in title, description, whitespace and where the literals are
    // split.
    sb = new StringBuilder();
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // \t puts a real tab character before the info tag. Whitespace between XML elements does not
    // change the parsed structure.
    sb.append("\t  <rsb:info title=\"PickListAttributeMetaData\" desc=\"Contains the metadata for an attribute type Picklist. Note: This view is only available when &rpEdition; is set to either CustomerService, FieldService, Marketing, ProjectOperations or Sales.\" ");
    sb.append(" other:supportschangetracking=\"false\">");
    // As in the multi-select version, ColumnName is the only key column, and the PickListOptions
    // view below references it.
    sb.append("      <attr name=\"ColumnName\"                                               xs:type=\"string\"  readonly=\"true\"  key=\"true\"  other:internalname=\"LogicalName\"                                           />");
    sb.append("    <attr name=\"MetadataId\"                                               xs:type=\"string\"  readonly=\"true\"              other:internalname=\"MetadataId\"                                            />");
    sb.append("    <attr name=\"OptionSet_Description_LocalizedLabels\"                    xs:type=\"string\"  readonly=\"true\"              other:aggregate=\"/json/value/OptionSet/Description/LocalizedLabels\"        />");
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_HasChanged\"      xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.Description.UserLocalizedLabel.HasChanged\"   />");
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_IsManaged\"       xs:type=\"boolean\" readonly=\"true\"              other:internalname=\"OptionSet.Description.UserLocalizedLabel.IsManaged\"    />");
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_Label\"           xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.Description.UserLocalizedLabel.Label\"        />");
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_LanguageCode\"    xs:type=\"integer\" readonly=\"true\"              other:internalname=\"OptionSet.Description.UserLocalizedLabel.LanguageCode\" />");
    // The split falls after the closing quote of the internalname value, so the next append only
    // finishes the empty element with its trailing spaces and />.
    sb.append("    <attr name=\"OptionSet_Description_UserLocalizedLabel_MetadataId\"      xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.Description.UserLocalizedLabel.MetadataId\"");
    sb.append("   />");
    sb.append("    <attr name=\"OptionSet_DisplayName_LocalizedLabels\"                    xs:type=\"string\"  readonly=\"true\"              other:aggregate=\"/json/value/OptionSet/DisplayName/LocalizedLabels\"        />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_HasChanged\"      xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.HasChanged\"   />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_IsManaged\"       xs:type=\"boolean\" readonly=\"true\"              other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.IsManaged\"    />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_Label\"           xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.Label\"        />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_LanguageCode\"    xs:type=\"integer\" readonly=\"true\"              other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.LanguageCode\" />");
    sb.append("    <attr name=\"OptionSet_DisplayName_UserLocalizedLabel_MetadataId\"      xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.DisplayName.UserLocalizedLabel.MetadataId\"   />");
    sb.append("    <attr name=\"OptionSet_ExternalTypeName\"                               xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.ExternalTypeName\"                            />");
    sb.append("    <attr name=\"OptionSet_HasChanged\"                                     xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.HasChanged\"                                  />");
    sb.append("    <attr name=\"OptionSet_IntroducedVersion\"                              xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.IntroducedVersion\"                           />");
    // Split inside the attribute name: other:internal and name= join into other:internalname=.
    sb.append("    <attr name=\"OptionSet_IsCustomizable_CanBeChanged\"                    xs:type=\"boolean\" readonly=\"true\"              other:internal");
    sb.append("name=\"OptionSet.IsCustomizable.CanBeChanged\"                 />");
    sb.append("    <attr name=\"OptionSet_IsCustomizable_ManagedPropertyLogicalName\"      xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.IsCustomizable.ManagedPropertyLogicalName\"   />");
    sb.append("    <attr name=\"OptionSet_IsCustomizable_Value\"                           xs:type=\"boolean\" readonly=\"true\"              other:internalname=\"OptionSet.IsCustomizable.Value\"                        />");
    sb.append("    <attr name=\"OptionSet_IsCustomOptionSet\"                              xs:type=\"boolean\" readonly=\"true\"              other:internalname=\"OptionSet.IsCustomOptionSet\"                           />");
    sb.append("    <attr name=\"OptionSet_IsGlobal\"                                       xs:type=\"boolean\" readonly=\"true\"              other:internalname=\"OptionSet.IsGlobal\"                                    />");
    sb.append("    <attr name=\"OptionSet_IsManaged\"                                      xs:type=\"boolean\" readonly=\"true\"              other:internalname=\"OptionSet.IsManaged\"                                   />");
    sb.append("    <attr name=\"OptionSet_MetadataId\"                                     xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.MetadataId\"                                  />");
    sb.append("    <attr name=\"OptionSet_Name\"                                           xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.Name\"                                        />");
    sb.append("    <attr name=\"OptionSet_OptionSetType\"                                  xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.OptionSetType\"                               />");
    sb.append("    <attr name=\"OptionSet_ParentOptionSetName\"                            xs:type=\"string\"  readonly=\"true\"              other:internalname=\"OptionSet.ParentOptionSetName\"                         />");
    // Split inside xs:type; xs:ty and pe= join back into xs:type=.
    sb.append("    <attr name=\"TableName\"                                                xs:ty");
    sb.append("pe=\"string\"  readonly=\"true\"                                                                                         />");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"picklistadoExecuteSearch\">");
    sb.append("      <rsb:push />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  </rsb:script>");
    script = sb.toString();
    // Stored as PICKLISTATTRIBUTEMETADATA.RSD. This key differs from
    // MULTISELECTPICKLISTATTRIBUTEMETADATA.RSD, so both views coexist in the table.
    registry_Dynamics365.put("PICKLISTATTRIBUTEMETADATA.RSD",script);
    sb.setLength(0);
    
    // Options view for single-select picklists, built with the same append, convert, store and
    // clear steps.
    sb = new StringBuilder();
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"PickListOptions\" desc=\"Contains the Options value of PickListMetaData. Note: This view is only available when &rpEdition; is set to either CustomerService, FieldService, Marketing, ProjectOperations or Sales.\" ");
    sb.append(" other:supportschangetracking=\"false\" >");
    // references points at PickListAttributeMetaData.ColumnName, the key column of the view stored
    // just before.
    sb.append("    <attr name=\"ColumnName\"                              xs:type=\"string\"  readonly=\"true\"  references=\"PickListAttributeMetaData.ColumnName\"  other:internalname=\"LogicalName\"                            />");
    sb.append("    <attr name=\"Color\"                                   xs:type=\"string\"  readonly=\"true\"                                                     other:internalname=\"Color\"                                  />");
    sb.append("    <attr name=\"ExternalValue\"                           xs:type=\"string\"  readonly=\"true\"                                                     other:internalname=\"ExternalValue\"                          />");
    sb.append("    <attr name=\"HasChanged\"                              xs:type=\"string\"  readonly=\"true\"                                                     other:internalname=\"HasChanged\"                             />");
    sb.append("    <attr name=\"IsManaged\"                               xs:type=\"boolean\" readonly=\"true\"                                                     other:internalname=\"IsManaged\"                              />");
    sb.append("    <attr name=\"Label_LocalizedLabels\"                   xs:type=\"string\"  readonly=\"true\"                                                     other:aggregate=\"/json/value/OptionSet/Options/Label/LocalizedLabels\"   />");
    sb.append("    <attr name=\"Label_UserLocalizedLabel_HasChanged\"     xs:type=\"string\"  readonly=\"true\"                                                     other:internalname=\"Label.UserLocalizedLabel.HasChanged\"    />");
    // Split inside the attribute name: other:int and ernalname= join into other:internalname=.
    sb.append("    <attr name=\"Label_UserLocalizedLabel_IsManaged\"      xs:type=\"boolean\" readonly=\"true\"                                                     other:int");
    sb.append("ernalname=\"Label.UserLocalizedLabel.IsManaged\"     />");
    sb.append("    <attr name=\"Label_UserLocalizedLabel_Label\"          xs:type=\"string\"  readonly=\"true\"                                                     other:internalname=\"Label.UserLocalizedLabel.Label\"         />");
    sb.append("    <attr name=\"Label_UserLocalizedLabel_LanguageCode\"   xs:type=\"integer\" readonly=\"true\"                                                     other:internalname=\"Label.UserLocalizedLabel.LanguageCode\"  />");
    sb.append("    <attr name=\"Label_UserLocalizedLabel_MetadataId\"     xs:type=\"string\"  readonly=\"true\"                                                     other:internalname=\"Label.UserLocalizedLabel.MetadataId\"    />");
    sb.append("    <attr name=\"Description_LocalizedLabels\"             xs:type=\"string\"  readonly=\"true\"                                                     other:aggregate=\"/json/value/OptionSet/Options/Description/LocalizedLabels\"   />");
    // Differs from the multi-select options view. That view exposes five
    // Description_UserLocalizedLabel_* columns; this one has a single
    // Description_UserLocalizedLabel column, mapped by aggregate to the whole
    // /json/value/OptionSet/Options/Description/UserLocalizedLabel path.
    sb.append("    <attr name=\"Description_UserLocalizedLabel\"          xs:type=\"string\"  readonly=\"true\"                                                     other:aggregate=\"/json/value/OptionSet/Options/Description/UserLocalizedLabel\"   />");
    sb.append("    <attr name=\"MetadataId\"                              xs:type=\"string\"  readonly=\"true\"                                                     other:internalname=\"MetadataId\"                             />");
    sb.append("    <attr name=\"ParentValues\"                            xs:type=\"string\"  readonly=\"true\"                                                     other:internalname=\"ParentValues\"                           />");
    sb.append("    <attr name=\"Value\"                                   xs:type=\"integer\" readonly=\"true\"                                                     other:internalname=\"Value\"                                  />");
    // The TableName element is closed by the next append, which holds only spaces and />.
    sb.append("    <attr name=\"TableName\"                               xs:type=\"string\"  readonly=\"true\"                                                                                                          ");
    sb.append("       />");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"picklistadoExecuteSearch\">");
    sb.append("      <rsb:push />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script></rsb:script>");
    script = sb.toString();
    // Stored as PICKLISTOPTIONS.RSD, the last of the four picklist views.
    registry_Dynamics365.put("PICKLISTOPTIONS.RSD",script);
    sb.setLength(0);
    
    // From here on, each script is a single + chain of string literals. Java treats such a chain
    // as one constant, so no builder is needed. The leading spaces inside each literal only indent
    // the XML. sys_call declares wildcard input and output names and pushes the
    // dynamics365adoExecProcedure operation. The spaces after its final closing tag are part of
    // the stored string.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"sys_call\" description=\"This is a system table which allows you to call a stored procedure. Normally you do not need to use this table directly.\">" +
    "    <input  name=*             description=\"The query we want to execute.\"/>" +
    "    <output name=*             description=\"The query result.\"/>" +
    "  </rsb:info>" +
    "  <rsb:push op=\"dynamics365adoExecProcedure\"/>" +
    "</rsb:script>  ";
    // Key SYS_CALL.RSD. The system table scripts use the .RSD extension, like the picklist views.
    registry_Dynamics365.put("SYS_CALL.RSD",script);

    
    // Sys_Connect has an empty info section. A set element gives _input.prefix the value odata,
    // and it sits before the call to dynamics365adoTestConnection, which names _input as its in
    // argument.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\">" +
    "  </rsb:info>" +
    "  " +
    "  <rsb:set attr=\"_input.prefix\" value=\"odata\"/>" +
    "  <rsb:call op=\"dynamics365adoTestConnection\"  in=\"_input\">" +
    "  </rsb:call>" +
    "</rsb:script>";
    // Key SYS_CONNECT.RSD.
    registry_Dynamics365.put("SYS_CONNECT.RSD",script);

    
    // sys_data is the only script here with four nested scripts, one each for GET, MERGE, POST and
    // DELETE. Each calls its own operation: ExecuteSearch, ExecuteUpdate, ExecuteInsert or
    // ExecuteDelete. The Table input is marked required; any other input is accepted through the
    // wildcard.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"sys_data\" description=\"This is a system table that provides data from the specified OData service. Normally you do not use this table directly. It is used when you access data from Dynamics NAV.\">" +
    "    <input name=\"*\" desc=\"Input varies depending on the table.\" />" +
    "    <input name=\"Table\" desc=\"The name of the table.\" required=\"true\" />" +
    "  </rsb:info>" +
    "  <rsb:script method=\"GET\">" +
    "    <rsb:call op=\"dynamics365adoExecuteSearch\" in=\"_input\">" +
    "      <rsb:push/>" +
    "    </rsb:call>" +
    "  </rsb:script>" +
    "  <rsb:script method=\"MERGE\">" +
    "    <rsb:call op=\"dynamics365adoExecuteUpdate\" input=\"_input\">" +
    "      <rsb:push />" +
    "    </rsb:call>" +
    "  </rsb:script>" +
    "  <rsb:script method=\"POST\">" +
    "    <rsb:call op=\"dynamics365adoExecuteInsert\" input=\"_input\">" +
    "     <rsb:push />" +
    "    </rsb:call>" +
    "  </rsb:script>" +
    "  <rsb:script method=\"DELETE\">" +
    "    <rsb:call op=\"dynamics365adoExecuteDelete\" input=\"_input\">" +
    "      <rsb:push />" +
    "    </rsb:call>" +
    "    </rsb:script>" +
    "</rsb:script>";
    // Key SYS_DATA.RSD.
    registry_Dynamics365.put("SYS_DATA.RSD",script);

    
    // Sys_Indexes declares nine output columns, of which only IsUnique and IsPrimary carry an
    // xs:type (boolean). It takes one input, TableName, and pushes coreListIndexes.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">" +
    "    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />" +
    "    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />" +
    "    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />" +
    "    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />" +
    "    <attr name=\"TableName\"                    desc=\"The name of the table.\" />" +
    "    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>" +
    "    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />" +
    "    <attr name=\"Type\"                         desc=\"The type of the column.\" />" +
    "    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />" +
    "    " +
    "    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />" +
    "  </rsb:info>" +
    "  <rsb:push op=\"coreListIndexes\" />" +
    "</rsb:script>";
    // Key SYS_INDEXES.RSD.
    registry_Dynamics365.put("SYS_INDEXES.RSD",script);

    
    // Sys_ProcedureParameters has an empty info section; its only step calls
    // dynamics365adoListProcedureParams and pushes the results.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"Sys_ProcedureParameters\" description=\"This is a system table that provides a list of available parameters for a specified procedure.\">" +
    "  </rsb:info>" +
    "  <rsb:call op=\"dynamics365adoListProcedureParams\">" +
    "    <rsb:push/>" +
    "   </rsb:call>" +
    "</rsb:script>";
    // Stored as SYS_SPPARAMS.RSD, not under its title. Lookups go by this key only, so
    // getScript("Sys_ProcedureParameters.rsd") returns null, while getScript("sys_spparams.rsd")
    // finds this script.
    registry_Dynamics365.put("SYS_SPPARAMS.RSD",script);

    
    // sys_sps takes an optional procedureName input, declares wildcard outputs and pushes
    // dynamics365adoListProcedures.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"sys_sps\" description=\"This lists the available procedures.\">" +
    "    <input name=\"procedureName\"    description=\"The name of procedures\"/>" +
    "    <output name=*                 description=\"The parameter of procedures.\"/>" +
    "  </rsb:info>" +
    "  <rsb:push op=\"dynamics365adoListProcedures\"/>" +
    "</rsb:script>";
    // Key SYS_SPS.RSD. It is also not derived from the title sys_sps plus a longer name, so keep
    // title and key in mind separately when renaming.
    registry_Dynamics365.put("SYS_SPS.RSD",script);

    
    // sys_tablecolumns lists five output columns, two of them typed boolean. It takes TableName as
    // input and calls dynamics365adoListColumns.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"sys_tablecolumns\" description=\"This script lists the table columns.\">" +
    "  " +
    "    <attr name=\"ColumnName\" desc=\"The name of the column.\" />" +
    "    <attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" />" +
    "    <attr name=\"SystemDataType\" desc=\"The data type of the column.\" />" +
    "    <attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />" +
    "    <attr name=\"Description\" desc=\"The description of the column.\" />" +
    "    <input name=\"TableName\" desc=\"The name of the table to describe.\" />" +
    "  </rsb:info>" +
    "  <rsb:call op=\"dynamics365adoListColumns\" >" +
    "    <rsb:push />" +
    "  </rsb:call>" +
    "</rsb:script>";
    // Key SYS_TABLECOLUMNS.RSD.
    registry_Dynamics365.put("SYS_TABLECOLUMNS.RSD",script);

    
    // sys_tables has a GET script with two push elements in sequence: dynamics365adoListTables
    // first, then dynamics365adoListViews. Reordering them changes the order the two sets appear
    // in the script text.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"sys_tables\" description=\"This lists the available tables.\">" +
    "  <attr name=\"Id\" />" +
    "  <attr name=\"SchemaName\" />" +
    "  <attr name=\"CatalogName\" />" +
    "  <attr name=\"TableType#\" />" +
    "  <attr name=\"TableName\" desc=\"The name of the table.\" />" +
    "  </rsb:info>" +
    "   " +
    "  <rsb:script method=\"GET\">" +
    "    <rsb:push op=\"dynamics365adoListTables\"/>" +
    "\t<rsb:push op=\"dynamics365adoListViews\"/>" +
    "  </rsb:script>" +
    "</rsb:script>";
    // Key SYS_TABLES.RSD, the last system table under .RSD before the procedure scripts begin.
    registry_Dynamics365.put("SYS_TABLES.RSD",script);

    
    // CreateAssociation is the first stored procedure script. FromTable and ToNavigationProperty
    // are required. By the descriptions, UrlId is an alternative to FromId and ToUrlId is an
    // alternative to ToId.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"CreateAssociation\" description=\"Creates an association between two entities based on a navigation property. Set the IncludeNavigationProperties connection property to true in order to use this stored procedure.\">" +
    "    <input name=\"FromId\" description=\"The ID of the entity you are creating an associations for.\"/>" +
    "    <input name=\"UrlId\" description=\"An alternative to specifying the FromId. This is the complete URL to the resource for which the association is being created. It is required to be specified in the case that the navigation property is an abstract, or to specify more specific child types where the navigation property entity type is used as a basetype.\" />" +
    "    " +
    "    <input name=\"FromTable\" description=\"The table where the entity comes from that you are creating an association for. For example, if the FromId was from a table called Customers, set this parameter to: Customers.\" required=\"true\"/>" +
    "    <input name=\"ToNavigationProperty\" description=\"The navigation property you are creating an association on. It can be obtained from ListNavigationProperties.\" required=\"true\"/>" +
    "    <input name=\"ToId\" description=\"The ID of the navigation entity. This will come from the table associated with the navigation property.\"/>" +
    "  \t<input name=\"ToUrlId\" description=\"An alternative to specifying the ToId. This is the complete URL to the resource to be associated. It is required to be specified in the case that the navigation property is an abstract, or to specify more specific child types where the navigation property entity type is used as a basetype.\" />" +
    "  </rsb:info>" +
    "  <rsb:call op=\"dynamics365adoCreateAssociations\">" +
    "    <rsb:push />" +
    "  </rsb:call>" +
    "</rsb:script>";
    // Procedure scripts are keyed with .RSB, while views and system tables use .RSD. getScript
    // adds no extension, so getScript("CreateAssociation") returns null and
    // getScript("createassociation.rsb") finds this script.
    registry_Dynamics365.put("CREATEASSOCIATION.RSB",script);
    
    // CreateSchema sets four _input attributes, naming the same search, update, insert and delete
    // operations that sys_data uses, then pushes coreCreateSchema. In the FileName description,
    // each \\\\ in the Java source becomes two backslash characters in the stored text.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"CreateSchema\" desc=\"Creates a schema file for the specified table or view.\">" +
    "    <input name=\"TableName\"                                     desc=\"The name of the table or view.\" required=\"True\"/>" +
    "    <input name=\"FileName\"                                      desc=\"The full file path and name of the schema to generate. Ex : 'C:\\\\Users\\\\User\\\\Desktop\\\\D365\\\\Contents.rsd'\" />" +
    "    <input name=\"FileStream\"\t\t\t\t\t\t    desc=\"An instance of an output stream where file data is written to. Only used if FileName is not set.\"     streamoutput=\"true\"       /> \t\t" +
    "<output  name=\"FileData\"     desc=\"File data that will be outputted encoded in Base64 if the FileName and FileStream inputs are not set.\"                     /> " +
    "<output  name=\"Result\"       description=\"Whether or not the schema was successfully downloaded.\"  />" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"_input.getop\"    value=\"dynamics365adoExecuteSearch\"/>" +
    "  <rsb:set attr=\"_input.mergeop\"  value=\"dynamics365adoExecuteUpdate\"/>" +
    "  <rsb:set attr=\"_input.postop\"   value=\"dynamics365adoExecuteInsert\"/>" +
    "  <rsb:set attr=\"_input.deleteop\" value=\"dynamics365adoExecuteDelete\"/>" +
    "    " +
    "  <rsb:push op=\"coreCreateSchema\" />" +
    "</rsb:script>";
    // Key CREATESCHEMA.RSB.
    registry_Dynamics365.put("CREATESCHEMA.RSB",script);
    
    // GetAdminConsentURL takes CallbackUrl and State, declares a URL output and pushes
    // dynamics365adoGetAdminConsentURL. Tabs and spaces inside the literals are kept in the stored
    // text as written.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "\t<rsb:info title=\"GetAdminConsentURL\" " +
    "\t\tdescription=\"Gets the admin consent URL that must be opened separately by an admin of a given domain to grant access to your application. Only needed when using custom OAuth credentials.\">" +
    "  \t\t<input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Reply URL in the Azure AD app settings.\"/>" +
    "    <input name=\"State\"       description=\"The same value for state that you sent when you requested the authorization code.\" />" +
    "    " +
    "\t\t<output name=\"URL\" desc=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>" +
    "\t\t</rsb:info>" +
    "\t\t" +
    "    <rsb:push op=\"dynamics365adoGetAdminConsentURL\" />" +
    "\t</rsb:script>";
    // Key GETADMINCONSENTURL.RSB.
    registry_Dynamics365.put("GETADMINCONSENTURL.RSB",script);
    
    // GetOAuthAccessToken is the only procedure here with a default value on an input: AuthMode
    // defaults to APP. Its declared outputs include a wildcard for any further values.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "\t<rsb:info title=\"GetOAuthAccessToken\" description=\"Gets the auth token used to authenticate to the service.\">" +
    "\t<input name=\"AuthMode\"           description=\"The type of authentication you are attempting. Use App for a Windows application, or Web for Web-based applications.\" default=\"APP\" />" +
    "     <input name=\"Verifier\"           description=\"A verifier returned by the service that must be input to return the access token. Needed only when using the Web auth mode. Obtained by navigating to the URL returned in GetOAuthAuthorizationUrl.\" />" +
    "     <input name=\"CallbackUrl\"        description=\"The URL the user will be redirected to after authorizing your application.\" />" +
    "     <input name=\"State\"              desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to Dynamics authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />" +
    "    <input name=\"Prompt\"          \t description=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app.\" />" +
    "       " +
    "     <output name=\"OAuthAccessToken\"       description=\"The OAuth access token.\"/>" +
    "    <output name=\"OAuthRefreshToken\"      description=\"A token that may be used to obtain a new access token.\"/>" +
    "    <output name=\"ExpiresIn\"              description=\"The remaining lifetime on the access token.\"/>" +
    "    <output name=\"*\"                      description=\"Other outputs that may be returned by the data source.\"/>" +
    "\t</rsb:info>" +
    "\t\t" +
    "\t<rsb:call op=\"dynamics365adoGetOAuthAccessToken\">" +
    "\t\t<rsb:push/>" +
    "\t</rsb:call>" +
    "\t</rsb:script>";
    // Key GETOAUTHACCESSTOKEN.RSB. The refresh script below calls the same operation.
    registry_Dynamics365.put("GETOAUTHACCESSTOKEN.RSB",script);
    
    // GetOAuthAuthorizationUrl takes CallbackURL, State and Prompt, declares a Url output and
    // calls dynamics365adoGetOAuthAuthorizationURL.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "\t<rsb:info title=\"GetOAuthAuthorizationUrl\" description=\"Gets an authorization URL from the data source. The authorization URL can be used to generate a verifier required to obtain the OAuth token.\">" +
    "    <input name=\"CallbackURL\"        description=\"The URL the user will be redirected to after authorizing your application.\" />" +
    "    <input name=\"State\"          \t description=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to Dynamics authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />" +
    "    <input name=\"Prompt\"          \t description=\"Defaults to 'select_account' which prompts the user to select account while authenticating. Set to 'None', for no prompt, 'login' to force user to enter their credentials or 'consent' to trigger the OAuth consent dialog after the user signs in, asking the user to grant permissions to the app.\" />" +
    "    " +
    "    <output name=\"Url\"    description=\"The authorization url that will need to be opened for the user to authorize your app.\"/>" +
    "\t</rsb:info>" +
    "\t\t" +
    "  \t<rsb:call op=\"dynamics365adoGetOAuthAuthorizationURL\" >" +
    "\t\t<rsb:push />" +
    "\t</rsb:call>" +
    "\t</rsb:script>";
    // Key GETOAUTHAUTHORIZATIONURL.RSB.
    registry_Dynamics365.put("GETOAUTHAUTHORIZATIONURL.RSB",script);
    
    // ListAssociations requires FromTable and NavigationProperty. It takes FromId or UrlId for the
    // source entity and declares a single uri output.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"ListAssociations\" description=\"Lists associations for a given table and navigation property. Set the IncludeNavigationProperties connection property to true in order to use this stored procedure.\">" +
    "    <input name=\"FromId\" description=\"The ID of the entity you are listing associations for.\"/>" +
    "    <input name=\"UrlId\" description=\"An alternative to specifying the FromId. This is the complete URL to the resource you are listing the associations for. It is required to be specified in the case that the navigation property is an abstract, or to specify more specific child types where the navigation property entity type is used as a basetype.\" />" +
    "    <input name=\"FromTable\" description=\"The table where the entity comes from that you are listing entities for. For example, if the FromId was from a table called Customers, set this parameter to: Customers.\" required=\"true\"/>" +
    "    <input name=\"NavigationProperty\" description=\"The navigation property you are listing assications for. It can be obtained from ListNavigationProperties.\" required=\"true\"/>" +
    "\t\t" +
    "    <output name=\"uri\" description=\"The linked URL.\"/>" +
    "  </rsb:info>" +
    "\t  <rsb:call op=\"dynamics365adoListAssociations\">" +
    "    <rsb:push />" +
    "  </rsb:call>" +
    "</rsb:script>";
    // Key LISTASSOCIATIONS.RSB.
    registry_Dynamics365.put("LISTASSOCIATIONS.RSB",script);
    
    // ListNavigationProperties requires TableName and declares Name and AssociatedTable outputs.
    // Per its description, the association scripts rely on the navigation property names it lists.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"ListNavigationProperties\" description=\"Lists navigation properties for a given table and the tables they are associated with. Navigation properties are used by the Association stored procedures. Set the IncludeNavigationProperties connection property to true in order to use this stored procedure.\">" +
    "    <input name=\"TableName\" description=\"The name of the table to list navigation properties for.\" required=\"true\"/>" +
    "\t\t" +
    "    <output name=\"Name\" description=\"The name of the navigation property.\"/>" +
    "    <output name=\"AssociatedTable\" description=\"The table the navigation property is associated with.\"/>" +
    "  </rsb:info>" +
    "\t  <rsb:call op=\"dynamics365adoListNavigations\">" +
    "    <rsb:push />" +
    "  </rsb:call>" +
    "</rsb:script>";
    // Key LISTNAVIGATIONPROPERTIES.RSB.
    registry_Dynamics365.put("LISTNAVIGATIONPROPERTIES.RSB",script);
    
    // RefreshOAuthAccessToken sets _input.GrantType to REFRESH and authMode to WEB, then calls
    // dynamics365adoGetOAuthAccessToken, the same operation as GetOAuthAccessToken. The two set
    // elements come before the call element, and the call is the only step after them.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Obtains an updated OAuthAccessToken if passed a token to refresh.\">" +
    "    <input name=\"OAuthRefreshToken\"  desc=\"The refresh token returned from the original authorization code exchange.\" required=true />" +
    "    <output name=\"OAuthAccessToken\"          desc='The new OAuthAccessToken returned from the service.'/>" +
    "    <output name=\"OAuthRefreshToken\" desc='A token that may be used to obtain a new access token.'/>" +
    "    <output name=\"ExpiresIn\"         desc='The remaining lifetime on the access token.'/>" +
    "  </rsb:info>" +
    "  <rsb:set attr=\"_input.GrantType\" value=\"REFRESH\" />" +
    "  <rsb:set attr=\"authMode\" value=\"WEB\"/>" +
    "  <rsb:call op=\"dynamics365adoGetOAuthAccessToken\">" +
    "    <rsb:push />" +
    "  </rsb:call>" +
    "\t</rsb:script>";
    // Key REFRESHOAUTHACCESSTOKEN.RSB.
    registry_Dynamics365.put("REFRESHOAUTHACCESSTOKEN.RSB",script);
    
    // RemoveAssociation declares the same inputs as CreateAssociation, with the same two required,
    // but calls dynamics365adoRemoveAssociations.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"RemoveAssociation\" description=\"Removes an association between two entities based on a navigation property. Set the IncludeNavigationProperties connection property to true in order to use this stored procedure.\">" +
    "    <input name=\"FromId\" description=\"The Id of the entity you are removing an associations for.\"/>" +
    "    <input name=\"UrlId\" description=\"An alternative to specifying the FromId. This is the complete URL to the resource you are removing an association for. It is required to be specified in the case that the navigation property is an abstract, or to specify more specific child types where the navigation property entity type is used as a basetype.\" />" +
    "    " +
    "    <input name=\"FromTable\" description=\"The table where the entity comes from that you are removing an association for. For example, if the FromId was from a table called Customers, set this parameter to: Customers.\" required=\"true\"/>" +
    "    <input name=\"ToNavigationProperty\" description=\"The navigation property you are removing an association on. It can be obtained from ListNavigationProperties.\" required=\"true\"/>" +
    "    <input name=\"ToId\" description=\"The Id of the navigation entity. This will come from the table associated with the navigation property.\"/>" +
    "    <input name=\"ToUrlId\" description=\"An alternative to specifying the ToId. This is the complete URL to the resource to be associated. It is required to be specified in the case that the navigation property is an abstract, or to specify more specific child types where the navigation property entity type is used as a basetype.\" />" +
    "  " +
    "  </rsb:info>" +
    "  <rsb:call op=\"dynamics365adoRemoveAssociations\">" +
    "    <rsb:push />" +
    "  </rsb:call>" +
    "</rsb:script>";
    // Key REMOVEASSOCIATION.RSB.
    registry_Dynamics365.put("REMOVEASSOCIATION.RSB",script);
    
    // SYS_ACTIVATELICENSE has an empty description and other:ishidden set to true. It requires
    // ProductKey and FileLocation and pushes coreInstallLicense.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">" +
    "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>" +
    "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
    "  </rsb:info>" +
    "  <rsb:push op=\"coreInstallLicense\"/>" +
    "</rsb:script>";
    // Key SYS_ACTIVATELICENSE.RSB. Procedure keys carry the SYS_ prefix too, so the prefix alone
    // does not tell .RSD from .RSB.
    registry_Dynamics365.put("SYS_ACTIVATELICENSE.RSB",script);
    
    // SYS_CLEARMETADATACACHE is hidden like the license scripts. Its CacheType input lists six
    // allowed values, from All to ProcedureParameters, and it pushes coreClearMetadataCache.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">" +
    "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />" +
    "    <input name=\"Name\" desc=\"The table or procedure name.\"/>" +
    "  </rsb:info>" +
    "  <rsb:push op=\"coreClearMetadataCache\"/>" +
    "</rsb:script>";
    // Key SYS_CLEARMETADATACACHE.RSB.
    registry_Dynamics365.put("SYS_CLEARMETADATACACHE.RSB",script);
    
    // SYS_INSTALLTRIALLICENSE pushes the same coreInstallLicense operation as SYS_ACTIVATELICENSE.
    // The two differ only in their required inputs: Name, Email and FileLocation here, versus
    // ProductKey and FileLocation there.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">" +
    "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>" +
    "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>" +
    "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>" +
    "  </rsb:info>" +
    "  <rsb:push op=\"coreInstallLicense\"/>" +
    "</rsb:script>";
    // Key SYS_INSTALLTRIALLICENSE.RSB.
    registry_Dynamics365.put("SYS_INSTALLTRIALLICENSE.RSB",script);
    
    // sys_extensionColumns is only an info section, marked other:isinternal. It has no script,
    // call or push element. Its one column, NextPageToken, is a string with columnsize 255.
    script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">" +
    "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />" +
    "  </rsb:info>" +
    "</rsb:script>";
    // Last put. After it, the inner table holds 25 distinct keys: 13 ending in .RSD and 12 ending
    // in .RSB.
    registry_Dynamics365.put("SYS_EXTENSIONCOLUMNS.RSD",script);
  }
  
  /**
   * Either the shared inner table for a known registry name or the empty table made by the
   * constructor. getScript, hasScript and getScriptNames all read only this field.
   */
  private Hashtable<String,String> scripts;
  
  /**
   * Private, so the only way to get an instance is through forName or getDefault.
   */
  private ScriptRegistry() {
    // Starts each instance with an empty table. An instance for an unknown registry name then
    // answers getScript with null and getScriptNames with an empty array, instead of failing on a
    // null field.
    this.scripts = new Hashtable<String,String>();
  }
  
  /**
   * Checks registry names, not script names. isRegistered("dynamics365") is true, while
   * isRegistered("SYS_TABLES.RSD") is false because that is a key of the inner table. A null name
   * throws NullPointerException from toUpperCase.
   */
  public static boolean isRegistered(String name) {
    // Upper-casing matches the form used when the outer key was stored, making the check
    // case-insensitive.
    String key = name.toUpperCase();
    return registries.containsKey(key);
  }
  
  /**
   * Shorthand for forName("Dynamics365"). That name is registered by the static initializer, so
   * the result holds all 25 scripts.
   */
  public static ScriptRegistry getDefault() throws RegistryLookupException {
    return ScriptRegistry.forName("Dynamics365");
  }
  
  /**
   * Returns a new instance on every call. For a known name, it shares the registered inner table.
   * For an unknown name, the instance keeps its empty table, so
   * forName("Other").hasScript("SYS_DATA.RSD") is false. The shown body has no throw statement,
   * but a null name throws NullPointerException at toUpperCase.
   */
  public static ScriptRegistry forName(String name) throws RegistryLookupException {
    // Upper-cases the name the same way isRegistered does, so both agree on which names exist.
    String key = name.toUpperCase();
    // The instance is created before the lookup, so an unknown name still yields a usable, empty
    // registry.
    ScriptRegistry registry = new ScriptRegistry();
    // The containsKey check comes before get because Hashtable.get would return null for a missing
    // key. Assigning that null to scripts would make later lookups throw.
    if (registries.containsKey(key)) {
      // Assigns the shared table itself, not a copy. Two instances for the same name read the same
      // entries.
      registry.scripts = registries.get(key);
    }
    // Always non-null; callers distinguish known from unknown names with isRegistered or by
    // finding no scripts.
    return registry;
  }
  
  /**
   * True exactly when getScript returns non-null. Hashtable cannot hold null values, so any stored
   * key gives true, and null or empty names give false.
   */
  public boolean hasScript(String name) {
    return (getScript(name)!=null);
  }
  
  /**
   * Looks up one script by full file name in any case. For example, "sys_tables.rsd" upper-cases
   * to SYS_TABLES.RSD and returns that script's XML, while "sys_tables" without the extension
   * returns null.
   */
  public String getScript(String name) {
    // Rejects null and empty names up front. This check is what stops a null name from reaching
    // toUpperCase, where it would throw NullPointerException.
    if (name != null && name.length() >0) {
      // Upper-cases to match the upper-case keys written by the static initializer.
      String key = name.toUpperCase();
      String script = null;
      // A missing key leaves script null, so unknown names return null rather than throwing.
      if (this.scripts.containsKey(key)) {
        script = this.scripts.get(key);
      }
      // Returns the stored String itself. Strings are immutable, so callers cannot change the
      // registry through it.
      return script;
    }
    else {
      return null;
    }
  }

  /**
   * Returns every key of this instance's table, in upper case and with extension. The order
   * follows Hashtable enumeration, which is neither insertion order nor alphabetical, so sort the
   * array if order matters.
   */
  public String[] getScriptNames() {
      // Takes an enumeration over the keys of the table this instance points at, which for a known
      // name is the shared inner table.
      Enumeration<String> keys = this.scripts.keys();
      // The array is sized from size() before enumerating. Since no shown code changes the tables
      // after class initialization, the two counts agree: 25 for the default registry, 0 for an
      // unknown name.
      String[] scriptNames = new String[this.scripts.size()];
      int i = 0;
      while (keys.hasMoreElements()) {
          String key = keys.nextElement();
          // Post-increment fills slots 0 to size minus one in enumeration order.
          scriptNames[i++] = key;
      }
      // A new array on every call, so changing its elements does not affect the registry.
      return scriptNames;
  }
}
