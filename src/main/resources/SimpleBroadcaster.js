// Broadcasts these messages in turn, one every five minutes.
var messages = [
	"&7Type &e/sysinfo &7to see how the server is doing.",
	"&7Send a private message with &e/msg <player> <message>&7.",
	"&7See your coins with &e/coins&7, pay with &e/coins pay <player> <amount>&7."
];
var next = 0;
var task = sync(function () {
	server().broadcastMessage(color("&8[&6Broadcast&8] " + messages[next]));
	next = (next + 1) % messages.length;
}, minutes(5), minutes(5));
Hooks.onDisable(function () {
	task.cancel();
});
