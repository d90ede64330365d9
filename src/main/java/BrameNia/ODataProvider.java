package BrameNia;

/**
 * The provider of an OData service.
 */
public class ODataProvider extends NavigationListHandler {
}
