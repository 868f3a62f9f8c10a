/* Stand-in for the measurement SDK's script that the verifier downloads and puts in front of the ad's HTML. */
var omidStandIn = true;
