/*
 * Stand-in: the plant server stand-in's endpoints for the users' mobile credentials and the server versions.
 */
package plantserver;

class CredentialEndpoints {

    static void register(PlantServer server) {
    }
}
