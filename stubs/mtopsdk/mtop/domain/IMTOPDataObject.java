package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's marker interface: a request or reply body that travels through the
 * gateway as JSON.
 */
public interface IMTOPDataObject {
}
